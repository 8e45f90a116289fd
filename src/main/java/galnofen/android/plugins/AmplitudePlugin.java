/*
 * Reports events, sessions and purchase revenue to Amplitude. init requires an apiKey and
 * initializes the SDK with the install id as user id only when the plugin is enabled; every later
 * call checks isEnabled again, so a disabled plugin sends nothing. Resume and pause start and end
 * a session, events are logged with their parameters as JSON, and completed purchases are logged
 * as revenue when trackIap is set.
 */
package galnofen.android.plugins;

import android.app.Activity;

import com.amplitude.api.Amplitude;

import java.util.HashMap;
import java.util.Map;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.util.Logger;

import org.json.JSONObject;

@Plugin(preload = true, version = "1.0", ensureExist = "com.amplitude.api.Amplitude")
public class AmplitudePlugin extends BasePlugin implements AppEventCallback, TrackIapCallback, galnofen.android.core.plugin.interfaces.Plugin {

    @Override
    public void init() {
        // The key is required even when the plugin is disabled, so a missing apiKey fails init in
        // every case.
        if (!getEnvars().has(KEY_APIKEY)) {
            throw new RuntimeException("apiKey not found");
        }
        if (isEnabled()) {
            Amplitude.initialize(getGalnofenContext().getContext().getApplicationContext(), getEnvars().optString(KEY_APIKEY),
                    getGalnofenContext().getDeviceId().getInstallId());
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (isEnabled()) {
            Amplitude.endSession();
        }
    }

    /*
     * don't support restore purchase / cancel purchase
     */

    @Override
    public void onRestoreEventRequest() {
    }

    @Override
    public void onPurchaseEventCancel(TrackIapInfo trackIapInfo) {
    }

    @Override
    public void onRestoreEventComplete(HashMap<String, String> hashMap) {
    }

    @Override
    public void onRestoreEventFail(HashMap<String, String> hashMap) {
    }

    @Override
    public void onPurchaseEventComplete(TrackIapInfo trackIapInfo) {
        if (isEnabled()) {
            // Revenue logging is opt-in; a missing trackIap value counts as false.
            boolean trackIap = getEnvars().optBoolean(KEY_IAPTRACKING, false);
            if (trackIap) {
                // Package id, quantity and price are sent as given, with no unit conversion here.
                Amplitude.logRevenue(trackIapInfo.getPackageId(), trackIapInfo.getQuantity(), trackIapInfo.getPrice());
                LOGGER.d("Amplitude trackIap %s.", trackIapInfo.getPackageId());
            }
        }
    }

    @Override
    public void onPurchaseEventFail(TrackIapInfo trackIapInfo, HashMap<String, String> hashMap) {
    }

    @Override
    public void onPurchaseEventRequest(TrackIapInfo trackIapInfo) {
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (isEnabled()) {
            Amplitude.startSession();
        }
    }

    @Override
    public void onEvent(String event, Map<String, String> params, Activity activity) {
        if (isEnabled()) {
            // Null and empty maps both take the name-only call; otherwise the map is converted to
            // a JSONObject.
            if (params == null || params.isEmpty()) {
                Amplitude.logEvent(event);
            } else {
                Amplitude.logEvent(event, new JSONObject(params));
            }
            LOGGER.d("Amplitude reportEvent %s.", event);
        }
    }

    private static final Logger LOGGER = new Logger(AmplitudePlugin.class);

    private static final String KEY_APIKEY = "apiKey";
    private static final String KEY_IAPTRACKING = "trackIap";
}
