// Stand-in for Google Mobile Ads (not served in a registry here): its callbacks are never called, as no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
