/*
 * Runs the reward listener's ad-click callback for an AdPopWindow, as posted from its onClick; a
 * null listener is skipped and any exception is logged, not thrown.
 */
package com.tencent.klevin.ads.widget;

import com.tencent.klevin.base.log.ARMLog;

class AdClickRunnable implements Runnable {
    final AdPopWindow popWindow;


    AdClickRunnable(AdPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void run() {
        try {
            if (popWindow.rewardListener != null) {
                popWindow.rewardListener.onAdClick();
            }
        } catch (Exception e) {
            ARMLog.e(AdPopWindow.tag, "ad click listener:" + e.getMessage());
        }
    }
}
