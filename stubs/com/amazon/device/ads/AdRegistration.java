// Stand-in for Amazon's mobile ads SDK: the app key and the testing and logging switches; ads load only once an app key is registered.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

public class AdRegistration {

    private static String appKey;
    private static boolean registered;
    private static boolean testing;
    private static boolean logging;

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void setAppKey(String key) {
        appKey = key;
        registered = false;
    }

    public static void registerApp(Context context) {
        registered = appKey != null;
        log("registered " + context.getPackageName() + " with app key " + appKey);
    }

    /** Loads the ad: it fails unless an app key is registered. */
    static void load(Ad ad, AdListener listener, String what) {
        if (registered) {
            log("loaded " + (testing ? "test " : "") + what);
            listener.onAdLoaded(ad, new AdProperties());
        } else {
            listener.onAdFailedToLoad(ad, new AdError("REQUEST_ERROR", "No app key registered"));
        }
    }

    static void log(String message) {
        if (logging) {
            Log.i("AmazonAds", message);
        }
    }
}
