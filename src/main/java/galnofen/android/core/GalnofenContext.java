package galnofen.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * What the host hands every plugin: the app context, the device ids and the network state.
 */
public class GalnofenContext {

    private final Context context;
    private final DeviceId deviceId;

    public GalnofenContext(Context context) {
        this.context = context;
        this.deviceId = new DeviceId(context);
    }

    public Context getContext() {
        return context;
    }

    public DeviceId getDeviceId() {
        return deviceId;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class DeviceId {

        private final Context context;

        DeviceId(Context context) {
            this.context = context;
        }

        /**
         * A random id made on first use and kept in the app's preferences, so it lasts until the app
         * is uninstalled.
         */
        public synchronized String getInstallId() {
            SharedPreferences prefs = context.getSharedPreferences("galnofen", Context.MODE_PRIVATE);
            String installId = prefs.getString("installId", null);
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                prefs.edit().putString("installId", installId).commit();
            }
            return installId;
        }
    }
}
