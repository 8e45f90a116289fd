// Stand-in for Adjust's 2.x SDK: keeps the launch and enabled state; each session, event or revenue
// tracked while launched and enabled is logged and handed to the finished listener as a ResponseData.
package com.adjust.sdk;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public class Adjust {

    private static String appToken;
    private static String environment;
    private static boolean enabled = true;
    private static OnFinishedListener listener;

    public static void appDidLaunch(Activity activity, String appToken, String environment, String logLevel,
            boolean eventBuffering) {
        Adjust.appToken = appToken;
        Adjust.environment = environment;
        Log.i("Adjust", "launched " + appToken + " in " + environment + ", log level " + logLevel
                + ", event buffering " + eventBuffering);
    }

    public static void appWillOpenUrl(Uri url) {
        if (url != null) {
            track("reattribution", url.toString());
        }
    }

    public static void setEnabled(boolean enabled) {
        Adjust.enabled = enabled;
    }

    public static void onResume(Activity activity) {
        // Each resume counts here; Adjust opens a new session only after a long pause.
        track("session", activity.getClass().getSimpleName());
    }

    public static void onPause() {
        Log.i("Adjust", "paused");
    }

    public static void trackEvent(String eventToken) {
        track("event", eventToken);
    }

    public static void trackEvent(String eventToken, Map<String, String> parameters) {
        track("event", eventToken + " " + parameters);
    }

    public static void trackRevenue(double amountInCents) {
        track("revenue", amountInCents + " cents");
    }

    public static void setOnFinishedListener(OnFinishedListener listener) {
        Adjust.listener = listener;
    }

    /**
     * Nothing is sent anywhere and the listener is called at once, whereas Adjust sends each
     * activity to its servers first.
     */
    private static void track(String activityKind, String description) {
        if (appToken == null || !enabled) {
            return;
        }
        ResponseData responseData = new ResponseData(activityKind, description + " (" + appToken + ", " + environment + ")");
        Log.i("Adjust", responseData.toString());
        if (listener != null) {
            listener.onFinishedTracking(responseData);
        }
    }
}
