package galnofen.android.bannerad;

import galnofen.android.bannerad.exception.BannerAdException;

/** What the host is told of a banner request. */
public interface BannerAdCallback {

    void onBannerAdLoad(BannerAdEvent event, BannerAdResponse response);

    void onBannerAdFail(BannerAdEvent event, BannerAdException exception);

    void onBannerAdDismiss(BannerAdEvent event);
}
