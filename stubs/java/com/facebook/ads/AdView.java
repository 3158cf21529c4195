// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): a banner view that stays empty; loadAd reports NO_FILL.
package com.facebook.ads;

import android.content.Context;

public class AdView extends android.widget.RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdError.reportNoFill(adListener, this);
    }

    @Override
    public void destroy() {
    }
}
