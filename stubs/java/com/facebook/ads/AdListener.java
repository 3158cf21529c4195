// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): ad callbacks (a load ends in onError with AdError.NO_FILL).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
