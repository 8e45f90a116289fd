/*
 * Hooks for an activity's create, resume, pause and destroy, matching BasePlugin's four no-op
 * methods.
 */
package galnofen.android.core.plugin.callbacks;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityLifecycleCallback {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
