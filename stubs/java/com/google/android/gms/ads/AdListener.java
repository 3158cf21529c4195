// Stand-in for Google Mobile Ads (play-services-ads, not available here): ad callbacks (only onAdFailedToLoad is ever called).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
