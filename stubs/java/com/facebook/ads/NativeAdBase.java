// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): a native ad; it never loads (NO_FILL), so its assets stay null.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener adListener;

    /**
     * placementId is ignored; the real SDK loads by it.
     */
    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdError.reportNoFill(adListener, this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdvertiserName() { return null; }
    public String getAdBodyText() { return null; }
    public String getAdSocialContext() { return null; }
    public boolean hasCallToAction() { return false; }
    public String getAdCallToAction() { return null; }
    public String getSponsoredTranslation() { return null; }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
    }
}
