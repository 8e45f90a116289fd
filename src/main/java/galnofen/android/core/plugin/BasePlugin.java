package galnofen.android.core.plugin;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

import galnofen.android.core.GalnofenContext;

/**
 * Base of every plugin: the host hands in the context and the plugin's envars before init.
 */
public abstract class BasePlugin {

    private GalnofenContext galnofenContext;
    private JSONObject envars = new JSONObject();

    public GalnofenContext getGalnofenContext() {
        return galnofenContext;
    }

    public void setGalnofenContext(GalnofenContext galnofenContext) {
        this.galnofenContext = galnofenContext;
    }

    public JSONObject getEnvars() {
        return envars;
    }

    public void setEnvars(JSONObject envars) {
        this.envars = envars;
    }

    /** The "enabled" envar, true when absent. */
    public boolean isEnabled() {
        return envars.optBoolean("enabled", true);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
