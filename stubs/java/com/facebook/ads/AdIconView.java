// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): a native ad's icon slot; stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdIconView extends android.widget.FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
