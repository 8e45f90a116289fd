// Stand-in for IGAWorks Adbrix's ADBrixManager: the app's keys sit in three private static fields, set by
// the app; each tracked call is logged with the app key.
package com.igaworks.adbrixtracersdk.interfaces;

import android.content.Context;
import android.util.Log;

public class ADBrixManager {

    private static String appkey;
    private static String hashkey;
    private static String marketInfo;

    public static void setUserId(String userId) {
        track("user " + userId);
    }

    public static void startSession(Context context) {
        track("session start " + context.getPackageName());
    }

    public static void endSession() {
        track("session end");
    }

    public static void buy(String packageId) {
        track("buy " + packageId);
    }

    public static void track(String what) {
        Log.i("ADBrix", "[" + appkey + ", " + marketInfo + "] " + what);
    }
}
