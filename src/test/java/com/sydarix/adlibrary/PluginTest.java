package com.sydarix.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Activity game;
    private final List<Integer> states = new ArrayList<>();
    private final AdCallback callback = states::add;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ADMgr.getInstance().mBannerView = null;
        ADMgr.getInstance().init0(game);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RelativeLayout bannerContainer() {
        ViewGroup content = game.findViewById(android.R.id.content);
        RelativeLayout root = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        return (RelativeLayout) root.getChildAt(0);
    }

    @Test
    public void splashShowsItsLayoutThenOpensTheGame() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.splash_container));
        assertNotNull(splash.findViewById(R.id.splash_container_half_size));
        controller.start().resume();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initLaysABottomBannerContainerOverTheGame() {
        RelativeLayout container = bannerContainer();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void showBannerLoadsAScreenWideBannerAndHideBannerRemovesIt() {
        MyHelper.showBanner("1001");
        idle();
        RelativeLayout container = bannerContainer();
        assertEquals(View.VISIBLE, container.getVisibility());
        UnifiedBannerView banner = (UnifiedBannerView) container.getChildAt(0);
        int width = game.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, banner.getLayoutParams().width);
        assertEquals(Math.round(width / 6.4f), banner.getLayoutParams().height);
        assertEquals("AD 1001", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals("banner", banner.getExtraInfo().get("mp"));

        MyHelper.hideBanner();
        idle();
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(null, ADMgr.getInstance().mBannerView);
    }

    @Test
    public void bannerIsReusedForTheSamePositionAndRebuiltForAnother() {
        MyHelper.showBanner("1001");
        idle();
        UnifiedBannerView first = ADMgr.getInstance().mBannerView;
        MyHelper.showBanner("1001");
        idle();
        assertSame(first, ADMgr.getInstance().mBannerView);
        MyHelper.showBanner("1002");
        idle();
        assertNotSame(first, ADMgr.getInstance().mBannerView);
        assertEquals(1, bannerContainer().getChildCount());
        ADMgr.getInstance().mS2SBiddingToken = "token";
        UnifiedBannerView third = ADMgr.getInstance().mBannerView;
        MyHelper.showBanner("1002");
        idle();
        assertNotSame(third, ADMgr.getInstance().mBannerView);
        ADMgr.getInstance().mS2SBiddingToken = null;
    }

    @Test
    public void bannerWithoutAPositionToastsOnNoAD() {
        MyHelper.showBanner("");
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onNoAD, error code: 4001"));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    private Dialog showVideo(String posId) {
        MyHelper.showVideo(posId, callback);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void videoWatchedToTheEndReportsWatched() {
        Dialog ad = showVideo("2001");
        assertTrue(ad.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        ad.dismiss();
        idle();
        assertEquals(List.of(0), states);
    }

    @Test
    public void videoClosedEarlyOrClickedReportsThat() {
        Dialog ad = showVideo("2001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        idle();
        assertEquals(List.of(3, 1), states);
    }

    @Test
    public void videoWithoutAPositionReportsAnError() {
        showVideo("");
        assertEquals(List.of(4), states);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onError, error code: 4001"));
    }

    @Test
    public void rewardVideoIsReusedOnlyForTheSamePositionWithoutToken() {
        ADMgr mgr = ADMgr.getInstance();
        mgr.showVideo("2001", callback);
        idle();
        RewardVideoAD first = mgr.getRewardVideoAD();
        assertSame(first, mgr.getRewardVideoAD());
        mgr.showVideo("2002", callback);
        idle();
        assertNotSame(first, mgr.getRewardVideoAD());
    }

    @Test
    public void helloWorldAnswersOne() {
        assertEquals(1, MyHelper.helloWorld());
    }

    @Test
    public void toastsShowFromAnyThread() throws Exception {
        ToastUtil.s("short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        Thread worker = new Thread(() -> ToastUtil.l("long"));
        worker.start();
        worker.join();
        idle();
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void dropdownMarksTheSelectedRow() {
        PosIdArrayAdapter adapter = new PosIdArrayAdapter(game, android.R.layout.simple_spinner_dropdown_item,
                new Object[]{"1001", "1002"});
        adapter.setSelectedPos(1);
        TextView other = (TextView) adapter.getDropDownView(0, null, null);
        assertEquals(0xFF6D6D6D, other.getCurrentTextColor());
        TextView selected = (TextView) adapter.getDropDownView(1, other, null);
        assertEquals(0xFF373741, selected.getCurrentTextColor());
    }
}
