// Stand-in for Google Play services (not served by any registry): an interstitial ad; none is ever loaded.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}
