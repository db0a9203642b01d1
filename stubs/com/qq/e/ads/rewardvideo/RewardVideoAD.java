package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ad SDK's rewarded video (an ad service, not rebuilt). A load answers on the
 * main thread: onError before GDTAdSdk.init or for an empty position id, else onADLoad and
 * onVideoCached. showAD shows a plain dialog as the ad: a tap is onADClick, the end of its video
 * (getVideoDuration() ms after it shows) is onVideoComplete and onReward, dismissing it is
 * onADClose.
 */
public class RewardVideoAD {
    private static final int VIDEO_DURATION_MS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private LoadAdParams loadAdParams;
    private ServerSideVerificationOptions verificationOptions;
    private NegativeFeedbackListener feedbackListener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        // volumeOn and token are dropped. The placeholder dialog has no sound, unlike the SDK,
        // which starts the video muted or not as volumeOn says.
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (!GDTAdSdk.isInitialized()) {
                listener.onError(new AdError(2001, "SDK is not initialised"));
            } else if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(4001, "position id is empty"));
            } else {
                extraInfo.clear();
                if (loadAdParams != null) {
                    extraInfo.putAll(loadAdParams.getDevExtra());
                }
                extraInfo.put("request_id", UUID.randomUUID().toString());
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded) {
            listener.onError(new AdError(4014, "no ad loaded"));
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context);
        TextView ad = new TextView(context);
        ad.setText("AD " + posId);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        ad.setOnClickListener(v -> listener.onADClick());
        dialog.setContentView(ad);
        Runnable videoEnd = () -> {
            listener.onVideoComplete();
            Map<String, Object> info = new HashMap<>();
            info.put("transId", extraInfo.get("request_id"));
            if (verificationOptions != null) {
                info.put("userId", verificationOptions.userId);
                info.put("customData", verificationOptions.customData);
            }
            listener.onReward(info);
        };
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(videoEnd);
            listener.onADClose();
        });
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(videoEnd, getVideoDuration());
    }

    /** 0: a video ad. */
    public int getRewardAdType() {
        return 0;
    }

    public int getVideoDuration() {
        // Always 15,000 ms here, so onVideoComplete and onReward come 15 seconds after showAD,
        // while the SDK gives the loaded video's own length.
        return VIDEO_DURATION_MS;
    }

    /** No bidding in the stand-in: the price is unknown. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setLoadAdParams(LoadAdParams params) {
        loadAdParams = params;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        // Stored only: onComplainSuccess is never called here, unlike the SDK, which calls it once
        // a user's complaint about the ad is taken.
        feedbackListener = listener;
    }
}
