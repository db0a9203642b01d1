package com.tencent.klevin.ads.ad;

/**
 * What the host asks for: an ad position and how many ads.
 */
public class AdRequest {
    private final long posId;
    private final int adCount;
    String adType;

    private AdRequest(Builder builder) {
        posId = builder.posId;
        adCount = builder.adCount;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdCount() {
        return adCount;
    }

    /** The kind of ad the load is for, set by its load(): SplashAD, EncourageAD or InterstitialAD. */
    public String getAdType() {
        return adType;
    }

    public static class Builder {
        private long posId;
        private int adCount = 1;

        public Builder posId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
