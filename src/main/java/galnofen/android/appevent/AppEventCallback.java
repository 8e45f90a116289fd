/*
 * Contract for receiving a named app event with string parameters and the activity.
 */
package galnofen.android.appevent;

import android.app.Activity;

import java.util.Map;

public interface AppEventCallback {

    void onEvent(String event, Map<String, String> params, Activity activity);
}
