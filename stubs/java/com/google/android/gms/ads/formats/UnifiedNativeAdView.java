// Stand-in for Google Mobile Ads (play-services-ads, not available here): the container that binds a native ad's asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class UnifiedNativeAdView extends android.widget.FrameLayout {
    private View headline, body, callToAction, icon, price, starRating, store, advertiser;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }
    public View getHeadlineView() { return headline; }
    public void setBodyView(View v) { body = v; }
    public View getBodyView() { return body; }
    public void setCallToActionView(View v) { callToAction = v; }
    public View getCallToActionView() { return callToAction; }
    public void setIconView(View v) { icon = v; }
    public View getIconView() { return icon; }
    public void setPriceView(View v) { price = v; }
    public View getPriceView() { return price; }
    public void setStarRatingView(View v) { starRating = v; }
    public View getStarRatingView() { return starRating; }
    public void setStoreView(View v) { store = v; }
    public View getStoreView() { return store; }
    public void setAdvertiserView(View v) { advertiser = v; }
    public View getAdvertiserView() { return advertiser; }
    /**
     * Ignored; the real view keeps it for getMediaView.
     */
    public void setMediaView(MediaView v) { }
    /**
     * Ignored; the real view binds the ad to its asset views for clicks and impressions.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) { }
}
