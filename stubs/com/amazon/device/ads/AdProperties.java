// Stand-in for Amazon's mobile ads SDK: what is known of a loaded ad.
package com.amazon.device.ads;

public class AdProperties {
}
