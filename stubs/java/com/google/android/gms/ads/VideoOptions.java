// Stand-in for Google Mobile Ads (play-services-ads, not available here): video settings for native ads.
package com.google.android.gms.ads;

public final class VideoOptions {
    VideoOptions() {
    }

    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            // startMuted is dropped here; the real options keep it.
            return new VideoOptions();
        }
    }
}
