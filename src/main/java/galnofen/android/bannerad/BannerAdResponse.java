package galnofen.android.bannerad;

import android.view.View;

/** The loaded banner's view, for the host to place. */
public class BannerAdResponse {

    private View bannerAdView;

    public View getBannerAdView() {
        return bannerAdView;
    }

    public void setBannerAdView(View bannerAdView) {
        this.bannerAdView = bannerAdView;
    }
}
