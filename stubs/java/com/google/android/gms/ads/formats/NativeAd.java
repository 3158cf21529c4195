// Stand-in for Google Mobile Ads (play-services-ads, not available here): holds NativeAd.Image, the type of a native ad's icon.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract android.graphics.drawable.Drawable getDrawable();
    }
}
