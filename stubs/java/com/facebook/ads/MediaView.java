// Stand-in for Facebook Audience Network (audience-network-sdk, not available here): a native ad's media slot; stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class MediaView extends android.widget.FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
