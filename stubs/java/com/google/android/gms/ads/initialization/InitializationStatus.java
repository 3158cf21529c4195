// Stand-in for Google Mobile Ads (play-services-ads, not available here): the start-up status (no mediation adapters here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
