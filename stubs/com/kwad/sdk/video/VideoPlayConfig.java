// Stand-in for the Kuaishou ad SDK's video play options (outside code, no registry serves it).
package com.kwad.sdk.video;

public class VideoPlayConfig {

    private final boolean mShowLandscape;

    private VideoPlayConfig(boolean showLandscape) {
        mShowLandscape = showLandscape;
    }

    public static class Builder {

        private boolean mShowLandscape;

        public Builder showLandscape(boolean showLandscape) {
            mShowLandscape = showLandscape;
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig(mShowLandscape);
        }
    }
}
