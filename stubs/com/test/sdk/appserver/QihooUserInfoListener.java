// Stand-in for the 360 SDK's user info callback.
package com.test.sdk.appserver;

public interface QihooUserInfoListener {

    void onGotUserInfo(QihooUserInfo userInfo);
}
