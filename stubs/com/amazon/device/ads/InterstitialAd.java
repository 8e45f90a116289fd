// Stand-in for Amazon's mobile ads SDK: a full-screen ad, shown as a plain dialog whose dismissal tells the listener.
package com.amazon.device.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class InterstitialAd implements Ad {

    private final Activity activity;
    private AdListener listener;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        AdRegistration.load(this, listener, "interstitial");
        return true;
    }

    public boolean showAd() {
        new AlertDialog.Builder(activity).setMessage("Ad").setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdDismissed(InterstitialAd.this);
            }
        }).show();
        return true;
    }
}
