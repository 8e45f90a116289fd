// Stand-in for Amazon's mobile ads SDK: a banner view.
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {

    private final AdSize adSize;
    private AdListener listener;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
        this.adSize = adSize;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears before this returns; Amazon's SDK loads the ad asynchronously.
     */
    public boolean loadAd(AdTargetingOptions options) {
        AdRegistration.load(this, listener, "banner " + adSize);
        return true;
    }

    public void destroy() {
        AdRegistration.log("banner " + adSize + " destroyed");
    }
}
