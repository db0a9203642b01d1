/*
 * Drives an engine-side flow under Robolectric: the splash screen is built, the activity it
 * started is built from that same intent, and the plug-in is initialized on the game activity with
 * init0. Banner and video calls then go through MyHelper. After each call the main looper is idled
 * or its clock moved forward, so work posted to it runs before anything is read or printed.
 */
package com.sydarix.adlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The game engine's part, run under Robolectric: the launcher opens SplashActivity, which hands
 * over to the game's activity, and the game's script then calls the plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent SplashActivity started; its component's class name is the game activity built
        // next.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity opened " + next.getComponent().getClassName()
                + ", finishing: " + splash.isFinishing());
        // Passing the intent hands its action and extras to the game activity as well.
        Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();

        ADMgr.getInstance().init0(game);
        System.out.println("helloWorld() = " + MyHelper.helloWorld());

        MyHelper.showBanner("banner-1");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = ADMgr.getInstance().mBannerView;
        System.out.println("banner shown: " + banner.getLayoutParams().width + "x"
                + banner.getLayoutParams().height + ", request " + ADMgr.getInstance().mBannerView.getExtraInfo());

        AdCallback print = state -> System.out.println("video callback state " + state);
        MyHelper.showVideo("video-1", print);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The video's dialog is captured before the clock moves 15 s, so the dismiss below closes
        // that dialog.
        Dialog ad = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        System.out.println("video ended, closing it");
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        MyHelper.showVideo("video-1", print);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("second video closed after 3 s");
        // Only 3 s of looper time pass here, so the second dialog is dismissed long before the 15
        // s given to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        MyHelper.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("banner hidden, banner view: " + ADMgr.getInstance().mBannerView);
    }
}
