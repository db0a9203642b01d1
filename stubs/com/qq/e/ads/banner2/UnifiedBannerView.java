package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ad SDK's banner (an ad service, not rebuilt). A load answers on the main thread:
 * onNoAD before GDTAdSdk.init or for an empty position id, else a plain placeholder banner is shown
 * and onADReceive / onADExposure follow. A tap on it is onADClicked.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private LoadAdParams loadAdParams;
    private NegativeFeedbackListener feedbackListener;
    private int refreshSeconds;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> params, String token) {
        // The params map and token are dropped, so they do not change what loads, unlike the SDK,
        // which sends them with its ad request.
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (!GDTAdSdk.isInitialized()) {
                listener.onNoAD(new AdError(2001, "SDK is not initialised"));
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "position id is empty"));
                return;
            }
            extraInfo.clear();
            if (loadAdParams != null) {
                extraInfo.putAll(loadAdParams.getDevExtra());
            }
            extraInfo.put("request_id", UUID.randomUUID().toString());
            TextView ad = new TextView(getContext());
            ad.setText("AD " + posId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
            ad.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public void setLoadAdParams(LoadAdParams params) {
        loadAdParams = params;
    }

    public void setRefresh(int seconds) {
        // Stored only: the placeholder never refreshes, unlike the SDK, which rotates the banner
        // at this interval in seconds.
        refreshSeconds = seconds;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        // Stored only: onComplainSuccess is never called here, unlike the SDK, which calls it once
        // a user's complaint about the ad is taken.
        feedbackListener = listener;
    }

    /** No bidding in the stand-in: the price is unknown. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    /** No mediation in the stand-in: no network name. */
    public String getAdNetWorkName() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
