// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
