// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): the AdChoices icon of a native ad; empty.
package com.facebook.ads;

public class AdChoicesView extends android.widget.RelativeLayout {
    public AdChoicesView(android.content.Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
