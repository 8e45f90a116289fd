// Stand-in for the 360 SDK's user info request: the user comes from the stand-in sign-in's token,
// "userId.secret", and is answered later on the UI thread unless cancelled.
package com.test.sdk.appserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class QihooUserInfoTask {

    private volatile boolean cancelled;

    public static QihooUserInfoTask newInstance() {
        return new QihooUserInfoTask();
    }

    public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
        int dot = accessToken.indexOf('.');
        String id = dot > 0 && !TextUtils.isEmpty(appKey) ? accessToken.substring(0, dot) : null;
        final QihooUserInfo user = new QihooUserInfo(id, id == null ? null : "360U" + id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onGotUserInfo(user);
                }
            }
        });
    }

    public void doCancel() {
        cancelled = true;
    }
}
