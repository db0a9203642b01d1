/*
 * Download button of the reward ad: after filtering rapid repeat clicks, it records an ad click,
 * then starts the download of the ad's download URL.
 */
package com.tencent.klevin.ads.view;

import android.view.View;

import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.DownloadLauncher;

class RewardDownloadClickListener implements View.OnClickListener {
    final RewardAdActivity activity;

    RewardDownloadClickListener(RewardAdActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isFastClick()) {
            return;
        }
        activity.onAdClick();
        DownloadLauncher.launch(activity, activity.ad.getDownload_url(), activity.ad);
    }
}
