// Stand-in for the 360 SDK's user info.
package com.test.sdk.appserver;

import android.text.TextUtils;

public class QihooUserInfo {

    private final String id;
    private final String name;

    QihooUserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    public String toString() {
        return "QihooUserInfo{" + id + ", " + name + "}";
    }
}
