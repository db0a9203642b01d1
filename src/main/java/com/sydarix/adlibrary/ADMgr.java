/*
 * Keeps one shared ad manager that lays a full-screen overlay on top of an Activity's content and
 * shows a bottom banner and reward videos in it. init0 starts the ad SDK and then calls init,
 * which builds the overlay, so one of them must run with an Activity before any show or hide call.
 * For banners, showBanner stores the id, getBanner builds or reuses the view, and the view is
 * loaded on the UI thread; hideBanner destroys it. For video, showVideo stores the callback and
 * builds or reuses a RewardVideoAD, the ad shows itself once loaded, and its listener reports
 * outcome codes through AdCallback.
 */
package com.sydarix.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class ADMgr {


    private static final String TAG = ADMgr.class.getSimpleName();
    /**
     * Created eagerly and returned by getInstance, so every caller shares the one banner view,
     * reward ad and callback held below.
     */
    public static final ADMgr _INS = new ADMgr();
    /**
     * Set by init and cast to Activity by every method that touches views or posts to the UI
     * thread, so it must be an Activity and must be set before any show or hide call, or those
     * calls throw.
     */
    Context ctx;
    /**
     * The listener reads and shows this field, so it must be assigned before loadAD can fire
     * callbacks.
     */
    private RewardVideoAD mRewardVideoAD;

    /**
     * Position id the cached reward ad was built for, compared in getRewardVideoAD to decide
     * reuse.
     */
    private String mCurrentPosId_vdo;
    private boolean mCurrentVolumeOn;
    /**
     * Cleared by each showVideo and set true only in onADLoad, so it tells whether the latest
     * request has loaded.
     */
    private boolean mIsLoadSuccess;
    private String m_video_pos_id;
    private String mS2SBiddingToken_vdo;
    /**
     * Replaced by each showVideo, so events from an earlier ad still in progress go to the newest
     * callback.
     */
    private AdCallback m_video_cb;

    public static ADMgr getInstance() {
        return _INS;
    }


    /**
     * 把所有广告展示框全部放到当前view层级结构的最外层
     */
    private RelativeLayout rootContainer;
    /**
     * Bottom-aligned child of rootContainer that holds only the banner view; getBanner empties it
     * before adding a new one.
     */
    private RelativeLayout bannerContainer;
    UnifiedBannerView mBannerView;

    /**
     * Starts the ad SDK before building the overlay; init alone only rebuilds the views and leaves
     * the SDK as it was.
     */
    public void init0(Context ctx) {

        this.ctx = ctx;

        GDTAdSdk.init(ctx, "YOUR_GDT_APP_ID");

        init(ctx);

    }

    /**
     * 初始化广告对象
     *
     * @param ctx
     */
    public void init(Context ctx) {

        this.ctx = ctx;

        // 构建一个RelativeLayout对象，包裹所有广告信息
        rootContainer = new RelativeLayout((Activity) ctx);
        // 构建banner独占的布局
        bannerContainer = new RelativeLayout((Activity) ctx);

        // MATCH_PARENT on both axes makes the overlay cover the whole content area, and
        // addContentView stacks it above the views already set, so the ads draw over the app.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        ((Activity) ctx).addContentView(rootContainer, rootParams);

        // WRAP_CONTENT lets the container take the banner's own size, which
        // getUnifiedBannerLayoutParams sets.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // banner广告放在底部
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bannerContainer.setLayoutParams(bannerParams);
        rootContainer.addView(bannerContainer);

    }

    /**
     * 隐藏针幅广告栏
     */
    public void hideBanner() {
        // The Activity cast runs outside the Runnable, so this catch covers failures while posting
        // but not exceptions inside run.
        try {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nulling the field makes the next getBanner build a fresh view instead of
                    // reloading a destroyed one.
                    if (mBannerView != null) {
                        mBannerView.destroy();
                        mBannerView = null;
                    }
                    // The container is hidden only when it held a view; an empty container keeps
                    // its current visibility.
                    if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                        bannerContainer.removeAllViews();
                        bannerContainer.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String bannerId;

    public void showBanner(String posId) {

        // Kept in a field because getBanner takes no argument and reads the id from here.
        bannerId = posId;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // runOnUiThread runs this at once when already on the UI thread and posts it
                // otherwise.
                getBanner().loadAD();

                bannerContainer.setVisibility(View.VISIBLE);

            }
        });


    }


    String mCurrentPosId;
    /**
     * When non-empty, getBanner builds a new banner with this token on every call instead of
     * reusing one.
     */
    String mS2SBiddingToken; // BiddingToken
    /**
     * Banner events are only logged or toasted; no banner outcome reaches an AdCallback.
     */
    private UnifiedBannerADListener mListen = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError error) {
            ToastUtil.l(String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        }

        @Override
        public void onADReceive() {
            if (mBannerView != null) {
                Log.i(TAG, "onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel() + ", adNetWorkName: "
                        + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));
            }
        }

        @Override
        public void onADExposure() {
            Log.i(TAG, "onADExposure");
        }

        @Override
        public void onADClosed() {
            Log.i(TAG, "onADClosed");
        }

        @Override
        public void onADClicked() {
            Log.i(TAG, "onADClicked : ");
        }

        @Override
        public void onADLeftApplication() {
            Log.i(TAG, "onADLeftApplication");
        }
    };

    /**
     * Rebuilds the view when there is none, the id changed or a bidding token is set; for example,
     * showBanner("A") twice reuses one view, while a following showBanner("B") destroys A's view
     * and builds B's.
     */
    protected UnifiedBannerView getBanner() {
        String posId = bannerId;

        // posId comes from bannerId, so showBanner must run first; with a view already cached, a
        // null id throws at equals.
        if (mBannerView == null || !posId.equals(mCurrentPosId) || !TextUtils.isEmpty(mS2SBiddingToken)) {
            if (mBannerView != null) {
                // The old view is destroyed before the field is replaced, so only one banner stays
                // live.
                mBannerView.destroy();
            }
            Log.d(TAG, "getBanner: BiddingToken " + mS2SBiddingToken);
            if (!TextUtils.isEmpty(mS2SBiddingToken)) {
                mBannerView = new UnifiedBannerView((Activity) ctx, posId, mListen, null, mS2SBiddingToken);
            } else {
                mBannerView = new UnifiedBannerView((Activity) ctx, posId, mListen);
            }

            mBannerView.setLoadAdParams(DemoUtil.getLoadAdParams("banner"));
            mCurrentPosId = posId;

            // Clearing first keeps the container at a single child.
            bannerContainer.removeAllViews();
            bannerContainer.addView(mBannerView, getUnifiedBannerLayoutParams());
        }

        // The refresh value and the feedback listener are applied on every call, including when
        // the view is reused.
        mBannerView.setRefresh(30);

        mBannerView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Log.d(TAG, "onComplainSuccess");
            }
        });

        return mBannerView;

    }

    /**
     * Width is the screen width in pixels and height is that width divided by 6.4 and rounded; for
     * example, 1080 gives 169. Below API 13 the size stays 0 by 0, so the banner gets no area.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            ((Activity) ctx).getWindowManager().getDefaultDisplay().getSize(screenSize);
        }
        Log.d("sample-banner_width:", "" + screenSize.x);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * 显示激励视频
     *
     * @param posId 广告位Id
     */
    public void showVideo(String posId, AdCallback cb) {

        this.m_video_cb = cb;

        this.m_video_pos_id = posId;

        // Reset so the new request counts as not loaded until onADLoad.
        mIsLoadSuccess = false;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assigned before loadAD so the listener's reads of mRewardVideoAD refer to this
                // ad.
                mRewardVideoAD = getRewardVideoAD();
                // 加载成功后在 onADLoad 中进行广告展示（showAD）
                mRewardVideoAD.loadAD();
            }
        });

    }

    protected RewardVideoAD getRewardVideoAD() {
        String posId = m_video_pos_id;
        RewardVideoAD rewardVideoAD;

        Log.d(TAG, "getRewardVideoAD: BiddingToken " + mS2SBiddingToken_vdo);
        // Reuse needs a cached ad with the same pos id, mCurrentVolumeOn false and no video
        // bidding token; a null pos id throws at equals only when an ad is already cached.
        if (mRewardVideoAD != null && posId.equals(mCurrentPosId_vdo) && !mCurrentVolumeOn && TextUtils.isEmpty(mS2SBiddingToken_vdo)) {
            rewardVideoAD = mRewardVideoAD;
        } else {
            if (!TextUtils.isEmpty(mS2SBiddingToken_vdo)) {
                rewardVideoAD = new RewardVideoAD(ctx, posId, mListen_vdo, false, mS2SBiddingToken_vdo);
            } else {
                rewardVideoAD = new RewardVideoAD(ctx, posId, mListen_vdo, false);
            }
            rewardVideoAD.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                    Log.i(TAG, "onComplainSuccess");
                }
            });

            //设置了激励视频的 S2S 校验参数
            rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setCustomData("APP's custom data")
                    .setUserId("APP's user id for server verify")
                    .build());
            // 激励视频支持传入 LoadAdParams
            rewardVideoAD.setLoadAdParams(DemoUtil.getLoadAdParams("reward_video"));
            // Recorded so the next request for the same id can reuse this ad.
            mCurrentPosId_vdo = posId;
            mCurrentVolumeOn = false;
        }
        return rewardVideoAD;
    }


    private RewardVideoADListener mListen_vdo = new RewardVideoADListener() {
        // Per-show flag shared by the callbacks below: cleared in onADShow, set by onReward or
        // onVideoComplete, and read in onADClose.
        private boolean reward_state;

        @Override
        public void onADLoad() {
            ToastUtil.l("广告加载成功 ！ ");
            // Type 0 also logs the video duration, type 1 leaves it out, and any other type logs
            // nothing.
            if (mRewardVideoAD.getRewardAdType() == 0) {
                Log.d(TAG, "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM() + " ,video duration = " + mRewardVideoAD.getVideoDuration()
                        + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
            } else if (mRewardVideoAD.getRewardAdType() == 1) {
                Log.d(TAG, "eCPMLevel = " + mRewardVideoAD.getECPMLevel() + ", ECPM: " + mRewardVideoAD.getECPM()
                        + ", testExtraInfo:" + mRewardVideoAD.getExtraInfo().get("mp") + ", request_id:" + mRewardVideoAD.getExtraInfo().get("request_id"));
            }
            mIsLoadSuccess = true;

            // Shown as soon as loading ends, so showVideo plays the ad without a separate show
            // call.
            mRewardVideoAD.showAD();

        }

        /**
         * 视频素材缓存成功
         */
        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached");
        }

        /**
         * 激励视频广告页面展示
         */
        @Override
        public void onADShow() {
            Log.i(TAG, "onADShow");
            // Reset on each show so a reward from a previous ad does not count for this one.
            reward_state = false;
        }

        @Override
        public void onADExpose() {
            Log.i(TAG, "onADExpose");
        }

        /**
         * 激励视频奖励回调
         *
         * @param info
         */
        @Override
        public void onReward(Map<String, Object> info) {
            Log.i(TAG, "onReward " + info.get("transId"));
            reward_state = true;
        }

        @Override
        public void onADClick() {
            Log.i(TAG, "onADClick");

            if (m_video_cb != null) {
                // Reports 3 at click time, and the later onADClose still reports 0 or 1, so one ad
                // can call the callback twice.
                m_video_cb.onComplete(3);
            }
        }

        /**
         * 视频播放完成回调
         */
        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
            reward_state = true;
        }

        /**
         * 视频被关闭时回调
         */
        @Override
        public void onADClose() {
            Log.i(TAG, "onADClose");
            // Reports 0 when a reward or completion arrived since the show and 1 otherwise,
            // matching AdCallback's codes.
            if (m_video_cb != null) {
                // if reward flag "true" means success... otherwie not completed
                m_video_cb.onComplete(reward_state ? 0 : 1);
            }
        }

        @Override
        public void onError(AdError adError) {
            String errorInfo = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
            ToastUtil.s(errorInfo);
            Log.i(TAG, "onError, " + "adError=" + errorInfo);

            if (m_video_cb != null) {
                // Load and play errors both report 4.
                m_video_cb.onComplete(4);
            }
        }
    };


}
