/*
 * Shows a bottom ad pop-up that fills its views from the ad's icon card JSON (title, description,
 * button label, icon URL) and turns a click into a listener callback plus a download-button
 * action. The constructor must run initViews before bindAd, because bindAd writes into those
 * views. It must run bindAd before bindClickListener, because the click target depends on the
 * template id that bindAd reads from the ad markup. update asks the download button to refresh its
 * status.
 */
package com.tencent.klevin.ads.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.core.config.ConfigManager;
import com.tencent.klevin.core.image.ImageLoader;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.ThreadUtils;

import org.json.JSONObject;

public class AdPopWindow extends PopWindowBase implements View.OnClickListener {
    private TextView titleView;
    private TextView descriptionView;
    private DownloadProgressBar downloadButton;
    private ImageView logoView;

    static String tag = "KLEVINSDK_adPopWindow";
    private AdBean adBean;
    /**
     * Taken from the ad markup, and stays 0 when the ad or its markup is null; layoutByTemplate
     * takes its id as a parameter and does not read this field.
     */
    private long templateId;
    RewardAd.RewardAdListener rewardListener;


    public AdPopWindow(View parentView, AdBean adBean, RewardAd.RewardAdListener listener) {
        super(parentView, false, null);
        setContentLayout(R.layout.klevin_dialog_bottom_ad);

        rewardListener = listener;

        initViews();
        bindAd(adBean);
        bindClickListener();


    }

    private void bindClickListener() {
        // Click type 0 makes only the download button clickable; any other value makes the whole
        // content view clickable.
        int clickType = ConfigManager.getInstance().getClickType(templateId);
        if (clickType == 0) {
            downloadButton.setOnClickListener(this);
        }else {
            contentView.setOnClickListener(this);
        }
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.klevin_tv_ad_title);
        descriptionView = contentView.findViewById(R.id.klevin_tv_ad_description);
        downloadButton = contentView.findViewById(R.id.klevin_btn_download);
        logoView = contentView.findViewById(R.id.klevin_iv_ad_logo);
    }

    /**
     * 根据模板设置弹窗大小和边距
     * @param templateID 模板ID
     */
    public void layoutByTemplate(long templateID) {
        int w, h;

        // 模板 102 按屏幕宽度布局
        if (templateID == 102L) {
            // Example: on a 360 dp wide screen, template 102 gives a 320 dp by 90 dp window; every
            // other template gets a fixed 335 by 70 dp.
            w = DeviceUtils.getScreenWidth(context) - DeviceUtils.dpToPx(context, 40f);
            h = DeviceUtils.dpToPx(context, 90f);
        } else {
            w = DeviceUtils.dpToPx(context, 335f);
            h = DeviceUtils.dpToPx(context, 70f);
        }
        setLayout(w, h, DeviceUtils.dpToPx(context, 20f), DeviceUtils.dpToPx(context, 20f));
    }

    public void bindAd(AdBean adBean) {
        try {
            this.adBean = adBean;
            // A null ad still replaces the stored one, but leaves the views and template id as
            // they were.
            if (adBean == null) {
                return;
            }

            downloadButton.bindAd(this.adBean);

            Sspservice.Adm adm = adBean.getAdm();
            if (adm != null) {
                templateId = adm.template;
            }

            JSONObject icard = adBean.getIcard();
            if (icard != null) {
                // A missing title or desc clears the old text to empty, while a missing button
                // label keeps whatever default the button already shows.
                titleView.setText(icard.has("title") ? icard.optString("title") : "");
                descriptionView.setText(icard.has("desc") ? icard.optString("desc") : "");

                if (icard.has("btn_label")) {
                    downloadButton.setDefaultStatus(icard.optString("btn_label"));
                }

                String logoUrl = icard.optString("icon", null);

                if (StringUtils.isNotEmpty(logoUrl)) {
                    ImageLoader.getInstance().load(logoUrl).into(logoView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e(tag, "adsPop init fail");
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks, as judged by ClickFilter, are dropped before either the callback or
        // the download action.
        if (ClickFilter.isFastClick()) {
            return;
        }
        ARMLog.i(tag, "ad click");

        ThreadUtils.post(new AdClickRunnable(this));

        downloadButton.handleClick();
    }

    @Override
    public void update() {
        if (downloadButton != null) {
            downloadButton.refreshStatusAsync();
        }
    }
}
