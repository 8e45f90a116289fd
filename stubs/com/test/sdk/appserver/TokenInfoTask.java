// Stand-in for the 360 SDK's token request; the stand-in sign-in hands the token over itself.
package com.test.sdk.appserver;

public class TokenInfoTask {
}
