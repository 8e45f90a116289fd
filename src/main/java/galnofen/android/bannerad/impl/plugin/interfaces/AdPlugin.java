/*
 * A banner plugin: it says whether it can serve a request, then loads it.
 */
package galnofen.android.bannerad.impl.plugin.interfaces;

import galnofen.android.bannerad.BannerAdEvent;

public interface AdPlugin {

    boolean isAvailable(BannerAdEvent event);

    void loadAd(BannerAdEvent event);
}
