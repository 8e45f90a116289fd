// Stand-in for the 360 ad wall: logs that it is set up and that the wall of more games is opened.
package com.qihoo.gamead;

import android.content.Context;
import android.util.Log;

public class QihooAdAgent {

    private static final String TAG = "QihooAdAgent";
    private static String packageName;

    public static void init(Context context) {
        packageName = context.getPackageName();
        Log.i(TAG, "init " + packageName);
    }

    public static void loadAd(Context context) {
        Log.i(TAG, packageName == null ? "loadAd before init" : "ad wall opened for " + packageName
                + " on " + Thread.currentThread().getName());
    }
}
