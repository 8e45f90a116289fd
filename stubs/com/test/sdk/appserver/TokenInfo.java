// Stand-in for the 360 SDK's access token, parsed from the sign-in result's data.
package com.test.sdk.appserver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfo {

    private String accessToken;
    private long expiresIn;

    public static TokenInfo parseJson(String json) {
        try {
            JSONObject data = new JSONObject(json);
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.accessToken = data.optString("access_token");
            tokenInfo.expiresIn = data.optLong("expires_in");
            return tokenInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && expiresIn > 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "TokenInfo{" + accessToken + ", expires in " + expiresIn + "s}";
    }
}
