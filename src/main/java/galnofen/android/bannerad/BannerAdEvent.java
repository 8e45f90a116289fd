/*
 * Holds the inputs of one banner request and gathers the failures met while serving it, so they
 * can be read back together.
 */
package galnofen.android.bannerad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.android.core.ui.Dimension;

/**
 * One banner request: the activity that shows it, the size asked for, the host's callback, and the
 * failures met on the way.
 */
public class BannerAdEvent {

    private final Activity activity;
    /**
     * May be null: PluginsTest builds events without a size just to ask isAvailable.
     */
    private final Dimension bannerSizeDimension;
    private final BannerAdCallback callback;
    /**
     * Starts empty and only grows. getExceptions returns this same list, so changes a caller makes
     * to it show here.
     */
    private final List<BannerAdException> exceptions = new ArrayList<BannerAdException>();

    public BannerAdEvent(Activity activity, Dimension bannerSizeDimension, BannerAdCallback callback) {
        this.activity = activity;
        this.bannerSizeDimension = bannerSizeDimension;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public Dimension getBannerSizeDimension() {
        return bannerSizeDimension;
    }

    public BannerAdCallback getCallback() {
        return callback;
    }

    public void addException(BannerAdException exception) {
        exceptions.add(exception);
    }

    public List<BannerAdException> getExceptions() {
        return exceptions;
    }
}
