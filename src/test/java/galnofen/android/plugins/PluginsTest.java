/*
 * Loads each plugin as the host does and checks its effects: Adbrix and Adjust by the lines logged
 * under ADBrix and Adjust, Amazon ads by the Recorder's calls and its AmazonAds log, and Amplitude
 * by the rows in its SQLite database. Three of the four tests first check that init throws on
 * incomplete envars. Each test then drives lifecycle calls, events and purchases in an order its
 * expected list mirrors.
 */
package galnofen.android.plugins;

import static com.ac.google.forestdefense2.UnityActivityTest.idleUntil;
import static com.ac.google.forestdefense2.UnityActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.amazon.device.ads.AdLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.bannerad.BannerAdCallback;
import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.bannerad.BannerAdResponse;
import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.android.core.GalnofenContext;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.interfaces.Plugin;
import galnofen.android.core.ui.Dimension;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverCallback;
import galnofen.android.takeover.impl.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.TakeoverResponse;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("fd2://open"))).setup().get();
    /**
     * Two items at 0.99 each, so the revenue is 1.98.
     */
    private final TrackIapInfo purchase = new TrackIapInfo("gems", 2, 0.99, 1.98);

    /** Does what the host does: hands in the context and envars, then calls init. */
    public static <T extends BasePlugin> T load(T plugin, String envars) throws Exception {
        // Each load makes its own GalnofenContext on the application. The install id lives in
        // shared preferences, so every context returns the same id, as the Adbrix test checks.
        plugin.setGalnofenContext(new GalnofenContext(RuntimeEnvironment.getApplication()));
        plugin.setEnvars(new JSONObject(envars));
        ((Plugin) plugin).init();
        return plugin;
    }

    /**
     * Returns only if loading throws a RuntimeException. A load that succeeds ends in
     * AssertionError, and a checked exception escapes and fails the test.
     */
    private static void assertInitFails(BasePlugin plugin, String envars) throws Exception {
        try {
            load(plugin, envars);
        } catch (RuntimeException expected) {
            return;
        }
        throw new AssertionError("init passed without a required envar");
    }

    /** Records what the host is told of banners and takeovers; show marks takeovers to be shown. */
    public static class Recorder implements BannerAdCallback, TakeoverCallback {
        /**
         * Holds views, messages and fixed strings in arrival order, so a test can compare it to
         * one list.
         */
        public final List<Object> calls = new ArrayList<Object>();
        /**
         * Read at each onTakeoverLoad, so it can be flipped between requests, as the Amazon test
         * does.
         */
        public boolean show;

        public void onBannerAdLoad(BannerAdEvent event, BannerAdResponse response) {
            calls.add(response.getBannerAdView());
        }

        public void onBannerAdFail(BannerAdEvent event, BannerAdException exception) {
            calls.add(exception.getMessage());
        }

        public void onBannerAdDismiss(BannerAdEvent event) {
            calls.add("banner dismissed");
        }

        public void onTakeoverLoad(TakeoverEvent event, TakeoverResponse response) {
            calls.add("takeover loaded");
            // Without showBuiltInView, the plugin is expected to decline showing and report a
            // failure instead.
            if (show) {
                response.showBuiltInView();
            }
        }

        public void onTakeoverFail(TakeoverEvent event, TakeoverException exception) {
            calls.add(exception.getMessage());
        }

        public void onTakeoverDismiss(TakeoverEvent event) {
            calls.add("takeover dismissed");
        }
    }

    @Test
    public void adbrixGetsKeysUserInstallSessionsAndPurchases() throws Exception {
        // Without marketInfo and trackIap, init must throw.
        assertInitFails(new AdbrixPlugin(), "{\"appKey\":\"ak\",\"hashKey\":\"hk\"}");
        AdbrixPlugin plugin = load(new AdbrixPlugin(), "{\"appKey\":\"ak\",\"hashKey\":\"hk\",\"marketInfo\":\"google\",\"trackIap\":true}");
        plugin.onInstall(activity, new Intent().putExtra("referrer", "utm_source=ad"));
        plugin.onResume(activity);
        plugin.onPause(activity);
        plugin.onPurchaseEventComplete(purchase);
        // A purchase with a null package id is expected to log nothing, since the list below ends
        // with the gems purchase.
        plugin.onPurchaseEventComplete(new TrackIapInfo(null, 1, 1, 1));
        String installId = plugin.getGalnofenContext().getDeviceId().getInstallId();
        // A context built on the activity reads the same stored id as one built on the
        // application.
        assertEquals(installId, new GalnofenContext(activity).getDeviceId().getInstallId());
        // Each ADBrix line starts with the app key and market info. The order is user, referrer,
        // session start, session end, then the purchase.
        assertEquals(List.of("[ak, google] user " + installId, "[ak, google] install referrer utm_source=ad",
                "[ak, google] session start " + activity.getPackageName(), "[ak, google] session end",
                "[ak, google] buy gems"), logs("ADBrix"));
    }

    @Test
    public void adjustTracksMappedEventsAndRevenueWhileEnabled() throws Exception {
        assertInitFails(new AdjustPlugin(), "{\"appToken\":\"at\",\"environment\":\"sandbox\",\"logLevel\":3}");
        AdjustPlugin plugin = load(new AdjustPlugin(), "{\"appToken\":\"at\",\"environment\":\"sandbox\",\"logLevel\":3,"
                + "\"eventBuffering\":false,\"trackIap\":true,\"events\":{\"level_up\":\"ev1\"}}");
        plugin.onEnvarsLoad();
        plugin.onCreate(activity, null);
        plugin.onResume(activity);
        // The events mapping renames level_up to ev1. quit has no mapping, so it is sent under its
        // own name with its parameters.
        plugin.onEvent("level_up", null, activity);
        plugin.onEvent("quit", Collections.singletonMap("level", "3"), activity);
        // Revenue is expected in cents: 0.99 becomes 99.0.
        plugin.onPurchaseEventComplete(new TrackIapInfo("gems", 1, 0.99, 0.99));
        plugin.onPause(activity);
        // Disabling through the envars and then calling onEnvarsUpdate must stop tracking: the
        // later resume and level_up add nothing to the Adjust list.
        plugin.getEnvars().put("enabled", false);
        plugin.onEnvarsUpdate();
        plugin.onResume(activity);
        plugin.onEvent("level_up", null, activity);
        assertEquals(List.of("launched at in sandbox, log level info, event buffering false",
                "[reattribution] fd2://open (at, sandbox)", "[session] Activity (at, sandbox)",
                "[event] ev1 (at, sandbox)", "[event] quit {level=3} (at, sandbox)",
                "[revenue] 99.0 cents (at, sandbox)", "paused"), logs("Adjust"));
        assertEquals(3, logs("AdjustPlugin").size());
    }

    @Test
    public void amazonBannersFitAndTakeoversShowOnlyWhenAsked() throws Exception {
        AmazonadsPlugin plugin = load(new AmazonadsPlugin(), "{\"appKey\":\"amz\",\"logging\":true,\"autoSize\":false}");
        plugin.onEnvarsLoad();
        Recorder recorder = new Recorder();
        // A 330x60 request is expected to become a 320x50 banner, as the AmazonAds lines below
        // show, and to hand the host an AdLayout.
        plugin.loadAd(new BannerAdEvent(activity, new Dimension(330, 60), recorder));
        assertTrue(recorder.calls.get(0) instanceof AdLayout);
        plugin.onDestroy(activity);
        // The second onDestroy must log nothing more: only one destroyed line is expected.
        plugin.onDestroy(activity);
        List<String> amazon = logs("AmazonAds");
        // The first AmazonAds entry is skipped; the rest must be exactly the load and the single
        // destroy.
        assertEquals(List.of("loaded banner 320x50", "banner 320x50 destroyed"), amazon.subList(1, amazon.size()));

        assertTrue(plugin.isAvailable(new BannerAdEvent(activity, null, recorder)));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no active network, GalnofenContext.isOnline gives false, and isAvailable is
        // expected to follow.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(plugin.isAvailable(new BannerAdEvent(activity, null, recorder)));

        recorder.calls.clear();
        // show is still false here, so the load is followed by the not-showing failure.
        plugin.loadTakeover(plugin.setDefaultValues(new TakeoverRequest(new TakeoverEvent(activity), null, recorder)));
        recorder.show = true;
        plugin.loadTakeover(plugin.setDefaultValues(new TakeoverRequest(new TakeoverEvent(activity), null, recorder)));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Skips setDefaultValues and asks for video, which is expected to fail as unsupported.
        plugin.loadTakeover(new TakeoverRequest(new TakeoverEvent(activity), "video", recorder));
        assertEquals(List.of("takeover loaded",
                "Not showing AmazonAds takeover. Reason: [takeoverResponse showBuiltInView] not called",
                "takeover loaded", "takeover dismissed", "Feature video is not supported"), recorder.calls);
    }

    @Test
    public void amplitudeStoresEventsAndRevenue() throws Exception {
        // An empty envars object, which has no apiKey, must make init throw.
        assertInitFails(new AmplitudePlugin(), "{}");
        AmplitudePlugin plugin = load(new AmplitudePlugin(), "{\"apiKey\":\"key\",\"trackIap\":true}");
        // A second plugin with enabled false must store nothing: its event and purchase are not
        // among the five rows.
        AmplitudePlugin disabled = load(new AmplitudePlugin(), "{\"apiKey\":\"key\",\"enabled\":false,\"trackIap\":true}");
        disabled.onEvent("hidden", null, activity);
        disabled.onPurchaseEventComplete(purchase);
        plugin.onResume(activity);
        plugin.onEvent("start", null, activity);
        plugin.onEvent("win", Collections.singletonMap("level", "3"), activity);
        plugin.onPurchaseEventComplete(purchase);
        plugin.onPause(activity);
        List<String> events = new ArrayList<String>();
        // Rows are written after these calls return, so this polls until five are stored.
        idleUntil(() -> storedEvents(events).size() >= 5);
        Map<String, JSONObject> byType = new HashMap<String, JSONObject>();
        for (String event : events) {
            // Keyed by event_type, so a repeated type would collapse into one entry; the size
            // check on events below catches that.
            byType.put(new JSONObject(event).getString("event_type"), new JSONObject(event));
        }
        assertEquals(Set.of("session_start", "start", "win", "revenue_amount", "session_end"), byType.keySet());
        assertEquals(5, events.size());
        assertEquals(plugin.getGalnofenContext().getDeviceId().getInstallId(), byType.get("start").getString("user_id"));
        assertEquals("3", byType.get("win").getJSONObject("event_properties").getString("level"));
        // The purchase's package id is stored as productId under api_properties.
        assertEquals("gems", byType.get("revenue_amount").getJSONObject("api_properties").getString("productId"));
    }

    /** Amplitude's stored events, oldest first. */
    public static List<String> storedEvents(List<String> events) {
        // Clears and refills the caller's list, so repeated polls do not pile up rows.
        events.clear();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("com.amplitude.api").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT event FROM events ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(0));
            }
        } catch (RuntimeException notYetMade) {
            // the table comes with the first event
        } finally {
            db.close();
        }
        return events;
    }
}
