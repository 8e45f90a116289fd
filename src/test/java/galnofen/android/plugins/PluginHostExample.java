/*
 * Runs the four plugins through one host-like sequence and prints its results rather than
 * asserting them. Each plugin is loaded with envars through PluginsTest.load. It is then given
 * whichever optional callbacks it implements, in this order: envars load, install referral,
 * create, resume, an event, a completed purchase, pause. The Amazon plugin then loads a banner and
 * a shown takeover whose dialog is dismissed. Finally the test waits for Amplitude's database to
 * hold four events and prints them.
 */
package galnofen.android.plugins;

import static com.ac.google.forestdefense2.UnityActivityTest.idleUntil;
import static galnofen.android.plugins.PluginsTest.load;
import static galnofen.android.plugins.PluginsTest.storedEvents;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.core.ui.Dimension;
import galnofen.android.takeover.impl.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverRequest;

/**
 * Plays the galnofen host: loads the four plugins with their envars and drives them, printing the log,
 * which shows what each hands its SDK, what the host is told, and Amplitude's stored events.
 * Run: mvn test -Dtest=PluginHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {

    @Test
    public void host() throws Exception {
        // Sends Robolectric's captured log to standard output, so every tag appears in the test
        // output.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Order matters: index 2 is read back as AmazonadsPlugin below.
        BasePlugin[] plugins = {
                load(new AdbrixPlugin(), "{\"appKey\":\"ak\",\"hashKey\":\"hk\",\"marketInfo\":\"google\",\"trackIap\":true}"),
                load(new AdjustPlugin(), "{\"appToken\":\"at\",\"environment\":\"sandbox\",\"logLevel\":2,"
                        + "\"eventBuffering\":false,\"trackIap\":true,\"events\":{\"level_up\":\"ev1\"}}"),
                load(new AmazonadsPlugin(), "{\"appKey\":\"amz\",\"logging\":true}"),
                load(new AmplitudePlugin(), "{\"apiKey\":\"key\",\"trackIap\":true}") };
        for (BasePlugin plugin : plugins) {
            // The instanceof checks let one loop serve plugins that implement different sets of
            // the optional interfaces.
            if (plugin instanceof EnvarsLifecycleCallback) {
                ((EnvarsLifecycleCallback) plugin).onEnvarsLoad();
            }
            if (plugin instanceof InstallReferralPlugin) {
                ((InstallReferralPlugin) plugin).onInstall(activity, new Intent().putExtra("referrer", "utm_source=example"));
            }
            plugin.onCreate(activity, null);
            plugin.onResume(activity);
            if (plugin instanceof AppEventCallback) {
                ((AppEventCallback) plugin).onEvent("level_up", Collections.singletonMap("level", "2"), activity);
            }
            if (plugin instanceof TrackIapCallback) {
                ((TrackIapCallback) plugin).onPurchaseEventComplete(new TrackIapInfo("gems", 1, 0.99, 0.99));
            }
            plugin.onPause(activity);
        }

        AmazonadsPlugin amazon = (AmazonadsPlugin) plugins[2];
        PluginsTest.Recorder recorder = new PluginsTest.Recorder();
        // With show set, onTakeoverLoad calls showBuiltInView, so the plugin shows its dialog,
        // which is dismissed below.
        recorder.show = true;
        amazon.loadAd(new BannerAdEvent(activity, new Dimension(320, 50), recorder));
        amazon.loadTakeover(amazon.setDefaultValues(new TakeoverRequest(new TakeoverEvent(activity), null, recorder)));
        ShadowDialog.getLatestDialog().dismiss();
        // Runs what the dismissal queued on the main looper, so "takeover dismissed" is in
        // recorder.calls before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        amazon.onDestroy(activity);
        System.out.println("the host was told: " + recorder.calls);

        List<String> events = new ArrayList<String>();
        // Four calls reached the Amplitude plugin (resume, level_up, the purchase, pause),
        // matching the session_start, event, revenue_amount and session_end rows PluginsTest
        // finds. The rows appear later, so this polls.
        idleUntil(() -> storedEvents(events).size() >= 4);
        System.out.println("Amplitude stored: " + events);
    }
}
