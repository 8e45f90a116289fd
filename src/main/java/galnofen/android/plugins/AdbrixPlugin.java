/*
 * Configures the Adbrix tracer SDK from the plugin's environment values and forwards app events to
 * it. init first writes the app key, hash key and market info into static fields of ADBrixManager
 * by reflection, then sets the user id to the install id. The lifecycle callbacks open and close
 * SDK sessions, install intents go to the SDK's own receiver, and only completed purchases are
 * reported.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igaworks.adbrixtracersdk.cores.ADBrixReceiver;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;

import java.lang.reflect.Field;
import java.util.HashMap;

import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.util.Logger;

@Plugin(preload = true, version = "1.2")
public class AdbrixPlugin extends BasePlugin implements
        galnofen.android.core.plugin.interfaces.Plugin, InstallReferralPlugin, ActivityLifecycleCallback, TrackIapCallback {

    private static final Logger LOGGER = new Logger(AdbrixPlugin.class);

    @Override
    public void init() {
        // Must run before setUserId so the SDK's static configuration is in place; a missing key
        // makes this throw, and init stops before the user id is set.
        setFields();
        ADBrixManager.setUserId(getGalnofenContext().getDeviceId().getInstallId());
    }

    private void setFields() throws RuntimeException {
        try {
            // The null default means an absent key yields null here, which the check below
            // rejects.
            String appkey = getEnvars().optString(KEY_APPKEY, null);
            String hashkey = getEnvars().optString(KEY_HASHKEY, null);
            String marketInfo = getEnvars().optString(KEY_MARKETINFO, null);
            if (appkey == null || hashkey == null || marketInfo == null) {
                // Thrown inside the try, so the catch below wraps it too and callers always see a
                // RuntimeException.
                throw new IllegalArgumentException("appkey, hashKey or marketInfo is invalid");
            }
            Field appkeyField = ADBrixManager.class.getDeclaredField("appkey");
            Field hashkeyField = ADBrixManager.class.getDeclaredField("hashkey");
            Field marketInfoField = ADBrixManager.class.getDeclaredField("marketInfo");
            appkeyField.setAccessible(true);
            hashkeyField.setAccessible(true);
            marketInfoField.setAccessible(true);
            // The null target works because these are static fields; setAccessible above lets the
            // write go through even if a field is not public.
            appkeyField.set(null, appkey);
            hashkeyField.set(null, hashkey);
            marketInfoField.set(null, marketInfo);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onInstall(Context context, Intent intent) {
        // Each install event is handed to a fresh ADBrixReceiver, which runs its broadcast handler
        // with the caller's context and intent.
        new ADBrixReceiver().onReceive(context, intent);
        LOGGER.d("installation tracked");
    }

    @Override
    public void onPause(Activity activity) {
        // Each pause ends the SDK session that onResume started.
        ADBrixManager.endSession();
    }

    @Override
    public void onResume(Activity activity) {
        ADBrixManager.startSession(activity.getApplicationContext());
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
        // Purchase tracking is opt-in: a missing trackIap value counts as false, so nothing is
        // sent unless the environment enables it.
        boolean trackIap = getEnvars().optBoolean(KEY_IAPTRACKING, false);
        if (trackIap) {
            // Only the package id is sent; a null or empty id logs a message instead of calling
            // buy.
            if (!TextUtils.isEmpty(trackIapInfo.getPackageId())) {
                ADBrixManager.buy(trackIapInfo.getPackageId());
                LOGGER.d("adbrix : iap tracked");
            } else {
                LOGGER.d("adbrix : missing data for iap tracking");
            }
        }
    }

    @Override
    public void onPurchaseEventFail(TrackIapInfo trackIapInfo, HashMap<String, String> hashMap) {
    }

    @Override
    public void onPurchaseEventRequest(TrackIapInfo trackIapInfo) {
    }

    private static final String KEY_APPKEY = "appKey";
    private static final String KEY_HASHKEY = "hashKey";
    private static final String KEY_MARKETINFO = "marketInfo";
    private static final String KEY_IAPTRACKING = "trackIap";
}
