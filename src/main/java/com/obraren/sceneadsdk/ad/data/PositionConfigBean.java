package com.obraren.sceneadsdk.ad.data;

import java.util.List;

/**
 * The ads configured for one ad position, as the backend sends them.
 */
public class PositionConfigBean {

    private String position;
    private List<PositionConfigItem> adConfig;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(List<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * One ad: the platform that serves it, its type ("native", "feed", "draw", "reward",
     * "fullscreen", "data", "view"), the platform's position id and the ad id.
     */
    public static class PositionConfigItem {

        private String adPlatform;
        private String adType;
        private String positionId;
        private String adId;

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }
    }
}
