// Stand-in for the 360 SDK's Matrix: the app key comes from the manifest's meta-data QHOPENSDK_APPKEY.
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.pm.PackageManager;

public class Matrix {

    public static String getAppKey(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("QHOPENSDK_APPKEY");
        } catch (Exception e) {
            return null;
        }
    }
}
