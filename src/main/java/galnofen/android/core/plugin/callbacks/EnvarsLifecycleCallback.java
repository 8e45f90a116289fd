/*
 * Hooks run when a plugin's envars are first loaded and when they change.
 */
package galnofen.android.core.plugin.callbacks;

public interface EnvarsLifecycleCallback {

    void onEnvarsLoad();

    void onEnvarsUpdate();
}
