// Stand-in for Google Mobile Ads (play-services-ads, not available here): the media slot of a native ad view; stays empty.
package com.google.android.gms.ads.formats;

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
