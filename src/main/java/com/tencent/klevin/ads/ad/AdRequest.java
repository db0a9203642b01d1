package com.tencent.klevin.ads.ad;

/**
 * What the host asks for: an ad position and how many ads; for a reward ad also whether it starts
 * muted, the seconds to watch for the reward (0: the whole video) and the reward trigger reported
 * with its impression.
 */
public class AdRequest {
    private final long posId;
    private final int adCount;
    final boolean autoMute;
    final int rewardTime;
    final int rewardTrigger;
    String adType;

    private AdRequest(Builder builder) {
        posId = builder.posId;
        adCount = builder.adCount;
        autoMute = builder.autoMute;
        rewardTime = builder.rewardTime;
        rewardTrigger = builder.rewardTrigger;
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
        private boolean autoMute;
        private int rewardTime;
        private int rewardTrigger = 5;

        public Builder posId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder autoMute(boolean autoMute) {
            this.autoMute = autoMute;
            return this;
        }

        public Builder rewardTime(int seconds) {
            this.rewardTime = seconds;
            return this;
        }

        public Builder rewardTrigger(int rewardTrigger) {
            this.rewardTrigger = rewardTrigger;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
