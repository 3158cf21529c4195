// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): any ad; no load ever fills.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
