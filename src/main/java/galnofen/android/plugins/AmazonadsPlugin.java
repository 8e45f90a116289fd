/*
 * Serves Amazon banner ads and interstitial takeovers. Loading or updating the environment applies
 * the testing and logging flags, and registers the app when an app key is present. Each banner
 * request creates an AmazonAdProxy that builds and loads an AdLayout and relays SDK listener
 * events to the banner callback; the proxy is remembered against its activity so onDestroy can
 * destroy its view. Takeover requests default to the "featured" feature, the only one loaded,
 * through an AmazonadInterstitialProxy that reports load, dismissal or failure and shows the ad
 * only when the response asks for the built-in view.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.bannerad.BannerAdResponse;
import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.android.bannerad.impl.plugin.interfaces.AdPlugin;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.core.ui.Dimension;
import galnofen.android.core.ui.DimensionComparator;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;
import galnofen.android.util.Logger;

@Plugin(preload = true, version = "1.1")
public class AmazonadsPlugin extends BasePlugin implements AdPlugin, ActivityLifecycleCallback, EnvarsLifecycleCallback,
        galnofen.android.core.plugin.interfaces.Plugin, TakeoverPlugin {

    private static Logger log = new Logger(AmazonadsPlugin.class);

    @Override
    public void init() {
    }

    @Override
    public void onEnvarsLoad() {
        // Load and update share one path, so the first environment load applies the same settings
        // as any later change.
        this.onEnvarsUpdate();
    }

    @Override
    public void onEnvarsUpdate() {
        // optString without a default gives an empty string for a missing key, so the null test
        // below is paired with an empty-string test; without a usable key the app is not
        // registered, though both flags are still applied.
        String appKey = getEnvars().optString("appKey");
        boolean enableTesting = getEnvars().optBoolean("debug");
        boolean enableLogging = getEnvars().optBoolean("logging");
        AdRegistration.enableTesting(enableTesting);
        AdRegistration.enableLogging(enableLogging);
        if (appKey != null && !"".equals(appKey)) {
            AdRegistration.setAppKey(appKey);
            AdRegistration.registerApp(this.getGalnofenContext().getContext());
        }
    }

    /**
     * Each banner proxy is mapped to the activity that requested it, so onDestroy can destroy the
     * banners of that activity and drop them.
     */
    private HashMap<AmazonAdProxy, Activity> proxies = new HashMap<AmazonAdProxy, Activity>();

    @Override
    public void onDestroy(Activity activity) {
        // Uses an identity comparison, so only proxies created for this exact activity instance
        // have their AdLayout destroyed and are removed.
        for (Iterator<Map.Entry<AmazonAdProxy, Activity>> it = proxies.entrySet().iterator(); it.hasNext();) {
            Map.Entry<AmazonAdProxy, Activity> entry = it.next();
            AmazonAdProxy proxy = entry.getKey();
            Activity curActivity = entry.getValue();
            if (curActivity == activity) {
                proxy.getAdView().destroy();
                // Removing through the iterator is what allows entries to be dropped during the
                // loop; removing from the map directly here would throw
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }

    @Override
    public boolean isAvailable(BannerAdEvent event) {
        // Banners are offered whenever the device is online; the event itself is not checked.
        return this.getGalnofenContext().isOnline();
    }

    @Override
    public void loadAd(BannerAdEvent event) {
        // autoSize defaults to true, which keeps the SDK's automatic size; only an explicit false
        // makes the proxy pick a fixed size.
        boolean autoSize = getEnvars().optBoolean("autoSize", true);
        // Building the proxy sends the ad request at once; storing it ties its view to the event's
        // activity for onDestroy.
        AmazonAdProxy amazonadProxy = new AmazonAdProxy(event, autoSize);
        proxies.put(amazonadProxy, event.getActivity());
    }

    /**
     * Serves one banner request: it owns the AdLayout, acts as its listener, and turns SDK results
     * into calls on the event's callback with a single BannerAdResponse.
     */
    class AmazonAdProxy implements AdListener {
        private BannerAdEvent bannerAdEvent;
        private BannerAdResponse bannerAdResponse;
        private AdLayout adView;

        AmazonAdProxy(BannerAdEvent bannerAdEvent, boolean autoSize) {
            this.bannerAdEvent = bannerAdEvent;
            this.bannerAdResponse = new BannerAdResponse();

            // With autoSize true this stays SIZE_AUTO; otherwise it is replaced by the
            // best-fitting fixed size.
            AdSize adSize = AdSize.SIZE_AUTO;

            if (!autoSize) {
                Dimension adContentSize = getAdContentSize(bannerAdEvent);
                adSize = new AdSize(adContentSize.getWidth(), adContentSize.getHeight());
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            adView = new AdLayout(bannerAdEvent.getActivity(), adSize);
            adView.setLayoutParams(layoutParams);
            adView.setListener(this);
            // Loading starts here with default targeting, and the results arrive in the listener
            // methods below.
            adView.loadAd(new AdTargetingOptions());
        }

        /**
         * Offers six fixed sizes built from the SDK's constants and asks DimensionComparator for
         * the best fit to the requested banner size; the returned Dimension becomes the fixed
         * AdSize.
         */
        private Dimension getAdContentSize(BannerAdEvent bannerAdEvent) {
            Dimension p1024x50 = new Dimension(AdSize.SIZE_1024x50.getWidth(), AdSize.SIZE_1024x50.getHeight());
            Dimension p300x250 = new Dimension(AdSize.SIZE_300x250.getWidth(), AdSize.SIZE_300x250.getHeight());
            Dimension p300x50 = new Dimension(AdSize.SIZE_300x50.getWidth(), AdSize.SIZE_300x50.getHeight());
            Dimension p320x50 = new Dimension(AdSize.SIZE_320x50.getWidth(), AdSize.SIZE_320x50.getHeight());
            Dimension p600x90 = new Dimension(AdSize.SIZE_600x90.getWidth(), AdSize.SIZE_600x90.getHeight());
            Dimension p728x90 = new Dimension(AdSize.SIZE_728x90.getWidth(), AdSize.SIZE_728x90.getHeight());

            ArrayList<Dimension> dimensionSet = new ArrayList<Dimension>();
            dimensionSet.add(p1024x50);
            dimensionSet.add(p300x250);
            dimensionSet.add(p300x50);
            dimensionSet.add(p320x50);
            dimensionSet.add(p600x90);
            dimensionSet.add(p728x90);

            // pick the supported size closest to the requested banner size
            DimensionComparator dimensionListComp = new DimensionComparator(dimensionSet);
            Dimension requestedDimension = bannerAdEvent.getBannerSizeDimension();
            return dimensionListComp.getBestFitDimension(requestedDimension.getWidth(), requestedDimension.getHeight());
        }

        public AdLayout getAdView() {
            return this.adView;
        }

        @Override
        public void onAdCollapsed(Ad ad) {
            // A collapse of the banner is reported as a dismissal, while onAdDismissed reports
            // nothing for banners.
            this.bannerAdEvent.getCallback().onBannerAdDismiss(bannerAdEvent);
        }

        @Override
        public void onAdDismissed(Ad ad) {
        }

        @Override
        public void onAdExpanded(Ad ad) {
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError err) {
            // The message carries the SDK's error code and text; the exception is stored on the
            // event and also passed to the fail callback.
            BannerAdException baex = new BannerAdException("Amazon Ads Returned fail (" + String.valueOf(err.getCode()) + "):" + err.getMessage());
            bannerAdEvent.addException(baex);
            bannerAdEvent.getCallback().onBannerAdFail(bannerAdEvent, baex);
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties properties) {
            bannerAdResponse.setBannerAdView(adView);
            bannerAdEvent.getCallback().onBannerAdLoad(bannerAdEvent, bannerAdResponse);
        }
    }

    // TAKEOVER FROM HERE
    @Override
    public TakeoverRequest setDefaultValues(TakeoverRequest request) {
        // A request without a feature is given "featured", the only feature that loadTakeover and
        // isAvailable accept.
        if (request.getFeature() == null) {
            request.setFeature("featured");
        }
        return request;

    }

    @Override
    public void loadTakeover(TakeoverRequest takeoverRequest) {
        // Any other feature fails at once: the exception is added to the takeover event and the
        // fail callback is called, with no SDK request made.
        if (takeoverRequest.getFeature().equals("featured")) {
            // The proxy starts loading in its constructor and is not stored; it handles everything
            // after this through its listener methods.
            new AmazonadInterstitialProxy(takeoverRequest);

        } else {
            TakeoverException tex = new TakeoverException(String.format("Feature %s is not supported", takeoverRequest.getFeature()));
            takeoverRequest.getTakeoverEvent().addException(tex);
            takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), tex);
        }
    }

    @Override
    public boolean isAvailable(TakeoverRequest takeoverRequest) {
        if (takeoverRequest.getFeature().equals("featured")) {
            return this.getGalnofenContext().isOnline();
        } else
            return false;
    }

    /**
     * Handles one interstitial takeover: it creates the ad for the event's activity, loads it at
     * once, and maps SDK callbacks to the request's takeover callback.
     */
    class AmazonadInterstitialProxy implements AdListener {
        private TakeoverRequest takeoverRequest;
        private InterstitialAd interstitialAd;

        AmazonadInterstitialProxy(TakeoverRequest takeoverRequest) {
            this.takeoverRequest = takeoverRequest;
            this.interstitialAd = new InterstitialAd(takeoverRequest.getTakeoverEvent().getActivity());
            this.interstitialAd.setListener(this);
            this.interstitialAd.loadAd();
        }

        @Override
        public void onAdCollapsed(Ad ad) {

        }

        @Override
        public void onAdDismissed(Ad ad) {
            // Dismissal of the interstitial triggers onTakeoverDismiss; collapse and expand are
            // ignored.
            this.takeoverRequest.getCallback().onTakeoverDismiss(takeoverRequest.getTakeoverEvent());
        }

        @Override
        public void onAdExpanded(Ad ad) {

        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError err) {
            // As with banners, the error is recorded on the takeover event and also passed to the
            // fail callback.
            TakeoverException tex = new TakeoverException("Amazon Interstitial Ads Returned fail (" + String.valueOf(err.getCode()) + "):" + err.getMessage());
            takeoverRequest.getTakeoverEvent().addException(tex);
            takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), tex);

        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties properties) {
            // The load callback runs before the check below, so whatever it sets on the response,
            // such as the built-in view flag, decides whether the ad is shown.
            takeoverRequest.getCallback().onTakeoverLoad(takeoverRequest.getTakeoverEvent(), takeoverRequest.getTakeoverResponse());
            if (takeoverRequest.getTakeoverResponse().isShowBuiltInView()) {
                interstitialAd.showAd();
            } else {
                // A loaded ad that is not shown is still reported as a failure, after the load
                // callback has already fired.
                TakeoverException tex = new TakeoverException(String.format("Not showing %s takeover. Reason: [takeoverResponse showBuiltInView] not called", "AmazonAds"));
                takeoverRequest.getTakeoverEvent().addException(tex);
                takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), tex);
            }

        }

    }

}
