// Stand-in for an ad network's interstitial: the app only declares a field of this type.
package com.appnext.ads.interstitial;

public class Interstitial {
}
