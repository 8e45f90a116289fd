/*
 * Starts and feeds the Adjust SDK from the plugin's environment values. init only checks that the
 * app token, environment, log level and event-buffering keys exist; onCreate then launches the SDK
 * with them and passes the launching intent's URI, while loading or updating the environment turns
 * the SDK on or off. Events are renamed through the "events" mapping before tracking, completed
 * purchases report revenue when enabled, and pause and resume are forwarded along with a listener
 * that logs each tracking response.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnFinishedListener;
import com.adjust.sdk.ResponseData;

import java.util.HashMap;
import java.util.Map;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.util.Logger;
import galnofen.android.util.Mappings;

@Plugin(preload = true, version = "1.0")
public class AdjustPlugin extends BasePlugin implements ActivityLifecycleCallback, AppEventCallback, InstallReferralPlugin, TrackIapCallback, galnofen.android.core.plugin.interfaces.Plugin, EnvarsLifecycleCallback {

    /**
     * Maps the numeric logLevel value to the level name passed to appDidLaunch: 1 gives "verbose"
     * through 6 gives "assert", and any other number, such as 0 or 7, falls back to "verbose".
     */
    private String getLogLevel(int logLevel) {
        String logLevelString = "";
        switch (logLevel) {
            case 1:
                logLevelString = "verbose";
                break;
            case 2:
                logLevelString = "debug";
                break;
            case 3:
                logLevelString = "info";
                break;
            case 4:
                logLevelString = "warn";
                break;
            case 5:
                logLevelString = "error";
                break;
            case 6:
                logLevelString = "assert";
                break;
            default:
                logLevelString = "verbose";
                break;
        }
        return logLevelString;
    }

    @Override
    public void init() {
        // Only presence is checked, not types or values; a missing key fails plugin init, while a
        // non-integer logLevel is later read by optInt as 0 and becomes "verbose".
        if (getEnvars().has(PARAM_APPTOKEN)
                && getEnvars().has(PARAM_ENVIRONMENT)
                && getEnvars().has(PARAM_LOGLEVEL)
                && getEnvars().has(KEY_EVENTBUFFERING)) {
            // do nothing
        } else {
            throw new RuntimeException("Adjust Plugin init params missing.");
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        Adjust.appDidLaunch(activity,
                getEnvars().optString(PARAM_APPTOKEN),
                getEnvars().optString(PARAM_ENVIRONMENT),
                getLogLevel(getEnvars().optInt(PARAM_LOGLEVEL)),
                getEnvars().optBoolean(KEY_EVENTBUFFERING));

        // getData is null when the starting intent carries no URI, and that null is passed on as
        // is.
        Adjust.appWillOpenUrl(activity.getIntent().getData());
    }

    private void onEnvarsChange() {
        // An absent "enabled" key counts as true, so the SDK stays on unless the environment turns
        // it off.
        Adjust.setEnabled(getEnvars().optBoolean(KEY_ENABLED, true));
    }

    @Override
    public void onEnvarsLoad() {
        onEnvarsChange();
    }

    @Override
    public void onEnvarsUpdate() {
        onEnvarsChange();
    }

    @Override
    public void onEvent(String event, Map<String, String> params, Activity activity) {
        if (isEnabled()) {
            // The mapping is rebuilt from the current environment on each event, so an updated
            // "events" object applies from the next call.
            Mappings tagMapping = new Mappings(getEnvars().optJSONObject(PARAM_EVENTS));
            String mappedEvent = tagMapping.map(event);

            if (params != null && !params.isEmpty()) {
                Adjust.trackEvent(mappedEvent, params);
            } else {
                Adjust.trackEvent(mappedEvent);
            }
        }
    }

    @Override
    public void onInstall(Context context, Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Adjust.onPause();
    }

    /*
     * don't support restore purchase / cancel purchase
     */

    @Override
    public void onPurchaseEventCancel(TrackIapInfo iapinfo) {
    }

    @Override
    public void onPurchaseEventComplete(TrackIapInfo iapinfo) {
        if (getEnvars().optBoolean(PARAM_IAPTRACKING, false)) {
            // Revenue is scaled by 100 before it is sent, so a revenue of 1.99 is reported as
            // 199.0; nothing is sent unless trackIap is true.
            Adjust.trackRevenue(100.0 * iapinfo.getRevenue());
        }
    }

    @Override
    public void onPurchaseEventFail(TrackIapInfo iapinfo, HashMap<String, String> params) {
    }

    @Override
    public void onPurchaseEventRequest(TrackIapInfo iapinfo) {
    }

    @Override
    public void onRestoreEventComplete(HashMap<String, String> params) {
    }

    @Override
    public void onRestoreEventFail(HashMap<String, String> params) {
    }

    @Override
    public void onRestoreEventRequest() {
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Adjust.onResume(activity);
        // The listener is set again on every resume, and it only writes each tracking response to
        // the verbose log.
        Adjust.setOnFinishedListener(new OnFinishedListener() {

            @Override
            public void onFinishedTracking(ResponseData responseData) {
                AdjustPlugin.log.v("Adjust Log - " + responseData.toString());
            }
        });
    }

    private static final String PARAM_APPTOKEN = "appToken";
    private static final String PARAM_ENVIRONMENT = "environment";
    private static final String PARAM_LOGLEVEL = "logLevel";
    private static final String KEY_EVENTBUFFERING = "eventBuffering";
    private static final String PARAM_IAPTRACKING = "trackIap";
    private static final String PARAM_EVENTS = "events";
    private static final String KEY_ENABLED = "enabled";

    public static final Logger log = new Logger(AdjustPlugin.class);
}
