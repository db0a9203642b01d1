/*
 * Serves as the base for the ad screens. On creation it unpacks the ad, a local file path and a
 * position id from the Intent into protected fields that subclasses read. It also keeps a
 * main-thread Handler for posting work, offers a helper that hides the system bars, and ignores
 * the back key.
 */
package com.tencent.klevin.ads.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public class BaseActivity extends Activity {
    protected AdBean ad;
    protected String path;
    protected long templateId;
    /**
     * Position sent with reports; adCount is always 1 and posId comes from the Intent.
     */
    protected Sspservice.Position position = new Sspservice.Position();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    void loadIntentData() {
        Intent intent = getIntent();
        ad = intent.getParcelableExtra("ads");
        // finish() only schedules closing, so the method still reads path and posId when no ad was
        // passed, and subclasses can see a null ad.
        if (ad == null) {
            finish();
        } else {
            Sspservice.Adm adm = ad.getAdm();
            if (adm != null) {
                // templateId stays 0 when the ad has no Adm.
                templateId = adm.template;
            }
        }
        path = intent.getStringExtra("path");
        position.adCount = 1;
        // A missing posId extra gives -1.
        position.posId = intent.getLongExtra("posId", -1L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIntentData();
    }

    protected void hideSystemUi() {
        // Only API levels 12 to 18 take this branch; level 11 and below change nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // From KitKat on, hides the navigation and status bars; sticky immersive mode lets a
            // swipe reveal them briefly before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Empty override, so the back key never closes an ad screen.
     */
    @Override
    public void onBackPressed() {

    }
}
