// Stand-in for Amazon's mobile ads SDK: an ad, banner or interstitial.
package com.amazon.device.ads;

public interface Ad {
}
