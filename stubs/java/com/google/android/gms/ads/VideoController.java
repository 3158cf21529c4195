// Stand-in for Google Mobile Ads (play-services-ads, not available here): the video of a native ad (no ad here, so no video).
package com.google.android.gms.ads;

public final class VideoController {
    VideoController() {
    }

    public boolean hasVideoContent() {
        return false;
    }

    /**
     * Ignored here; the real controller keeps them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
