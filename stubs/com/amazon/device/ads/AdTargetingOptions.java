// Stand-in for Amazon's mobile ads SDK: targeting of a banner request (none is used).
package com.amazon.device.ads;

public class AdTargetingOptions {
}
