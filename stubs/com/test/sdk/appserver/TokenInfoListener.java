// Stand-in for the 360 SDK's token callback.
package com.test.sdk.appserver;

public interface TokenInfoListener {

    void onGotTokenInfo(TokenInfo tokenInfo);
}
