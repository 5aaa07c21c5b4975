/*
 * Drives app start from the launch screen into the main screen against the local backend, which
 * can serve a copy of its data with texts replaced. The tests cover the startup cover, the
 * protocol and upgrade dialogs, tab loading and switching, tabs that start another page instead of
 * switching, tabs delivered again, the network error page, and back-to-exit. spin() runs due
 * main-thread tasks with the clock held, while lift() waits for the cover to go.
 */
package com.quavafen.landlord.module.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quavafen.landlord.R;
import com.quavafen.landlord.TestSupport;
import com.quavafen.landlord.business.config.WebConfig;
import com.quavafen.landlord.business.web.CommonWebViewActivity;
import com.quavafen.landlord.module.lauch.LaunchActivity;
import com.quavafen.landlord.module.withdraw.WithdrawActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer mServer;

    @After
    public void stop() {
        // Null when a test failed before starting its server. Some tests replace the server, and
        // only the latest one is stopped here.
        if (mServer != null) mServer.stop();
    }

    // runs due main-thread tasks without moving the clock, so the cover stays until lift()
    private static void spin(BooleanSupplier c) throws Exception {
        // At most 2000 rounds with a 5 ms sleep each, about 10 seconds of real time, before the
        // assert fails the test.
        for (int i = 0; !c.getAsBoolean(); i++) {
            assertTrue(i < 2000);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    // backend on a copy of its data with texts replaced, pair by pair
    private void serve(String... replacements) {
        mServer = TestSupport.startBackend(replacements);
    }

    private static MainActivity launch() {
        // Building the launch screen records the start of the main screen, and that recorded
        // intent builds the main activity.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static MainActivity up() throws Exception {
        // The flag is static and shared between tests, so it is reset before the wait. The wait
        // then ends only once this launch has set it and shown the tabs.
        WebConfig.needProtocolDialog = false;
        MainActivity a = launch();
        spin(() -> WebConfig.needProtocolDialog && a.mTabView.isShown());
        return a;
    }

    private static void lift(MainActivity a) {
        TestSupport.waitUntil(() -> a.mStartupView.getVisibility() == View.GONE);
    }

    private static Dialog dialog() throws Exception {
        spin(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    // runs the pager's scroll animation (nothing draws here) to its end
    private static int settle(MainActivity a) {
        // 50 rounds of 20 ms make one second of looper time. computeScroll is called by hand
        // because nothing draws to drive the scroller, and the final scroll offset is returned.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            a.mViewPager.computeScroll();
        }
        return a.mViewPager.getScrollX();
    }

    @Test
    public void startsAndEachTabOpensItsPage() throws Exception {
        mServer = TestSupport.startBackend();
        MainActivity a = up();
        // Right after up() the cover is still showing, and lift() then waits for it to go.
        assertEquals(View.VISIBLE, a.mStartupView.getVisibility());
        lift(a);
        assertEquals(List.of("资讯", "答题", "福利", "游戏", "小游戏", "提现", "我的"), TestSupport.visibleTexts(a.mTabView));
        // The main screen opens on the tab at index 2.
        assertEquals(2, a.mViewPager.getCurrentItem());
        // Index 5 starts another page instead of switching the pager, so it is skipped. Indexes 3
        // and 4 both land on the game page.
        String[] pages = {"News feed", "Idiom quiz", "Sign-in and welfare", "Game centre", "Game centre", null, "设置"};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) continue;
            a.mTabView.getChildAt(i).performClick();
            String p = pages[i];
            TestSupport.waitUntil(() -> TestSupport.visibleTexts(a.getCurrentFragment().getView()).contains(p));
        }
    }

    @Test
    public void protocolDialogDeclineKeepsCoverAgreeIsRemembered() throws Exception {
        mServer = TestSupport.startBackend();
        MainActivity a = up();
        lift(a);
        dialog().findViewById(R.id.protocol_decline).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.mCoverLayout.getVisibility());
        // Declining keeps the cover. Tapping the cover opens the dialog again, so two dialogs in
        // total have been shown.
        a.onBackPressed(); // only the exit toast: the screen still answers
        a.mCoverLayout.performClick();
        Dialog d = dialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        d.findViewById(R.id.protocol_agree).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, a.mCoverLayout.getVisibility());
        // Once the user agrees, a fresh launch shows no further protocol dialog, so the count
        // stays at 2.
        lift(up());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void upgradeDialogHoldsLaunchUntilClosed() throws Exception {
        // Replacing the version text makes the backend offer a newer version.
        serve("\"1.1.8\"", "\"9.9.9\"");
        MainActivity a = up();
        Dialog d = dialog();
        assertTrue(TestSupport.visibleTexts(d.getWindow().getDecorView()).contains("发现新版本 9.9.9"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds pass with the dialog open and the cover stays. Only closing the dialog lets
        // the cover lift.
        assertEquals(View.VISIBLE, a.mStartupView.getVisibility());
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        lift(a);
    }

    @Test
    public void jumpTabOpensTargetAndKeepsSelection() throws Exception {
        // Gives the "qb" tab a jump path.
        serve("\"qb\", \"jumpPath\": null", "\"qb\", \"jumpPath\": \"http://127.0.0.1/g\"");
        MainActivity a = up();
        lift(a);
        int x = settle(a);
        // Tab 5 starts the withdraw page and tab 4 opens the web page at its jump path. In both
        // cases the pager stays on 2, tab 2 stays selected, and the scroll offset does not move
        // after settling.
        a.mTabView.getChildAt(5).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(WithdrawActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, a.mViewPager.getCurrentItem());
        assertTrue(a.mTabView.getChildAt(2).isSelected());
        assertEquals(x, settle(a));
        a.mTabView.getChildAt(4).performClick();
        shadowOf(getMainLooper()).idle();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/g", web.getStringExtra("html"));
        assertEquals(2, a.mViewPager.getCurrentItem());
    }

    // Tabs delivered again (after a permission result) open at the first kept tab, not the one shown
    @Test
    public void reloadedTabsOpenAtFirstKeptTab() throws Exception {
        String fuli = "\"fuli\", \"jumpPath\": null, \"skip\": ";
        // Flips the "skip" value of the "fuli" entry in the served data.
        serve(fuli + "false", fuli + "true");
        MainActivity a = up();
        lift(a);
        a.mTabView.getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, a.mViewPager.getCurrentItem());
        mServer.stop();
        // The new server also renames the first tab, so the test can tell when the tabs have been
        // delivered again.
        serve(fuli + "false", fuli + "true", "资讯", "新闻");
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // An all-zero result array means every permission was granted (PERMISSION_GRANTED is 0),
        // which makes the screen fetch its tabs again.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        TestSupport.waitUntil(() -> TestSupport.visibleTexts(a.mTabView).contains("新闻"));
        // After the reload the pager opens on index 0, not on index 3 where the user was.
        assertEquals(0, a.mViewPager.getCurrentItem());
    }

    // The news tab's page is added once, also when the pager makes the tab's view again
    @Test
    public void newsPageAddedOnceWhenItsViewIsMadeAgain() throws Exception {
        mServer = TestSupport.startBackend();
        MainActivity a = up();
        lift(a);
        a.mTabView.getChildAt(0).performClick();
        Fragment f = a.getCurrentFragment();
        TestSupport.waitUntil(() -> TestSupport.visibleTexts(f.getView()).contains("News feed"));
        // Detaching and attaching again rebuilds the fragment's view, and its child fragment must
        // not be added a second time.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(1, f.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void noNetworkShowsErrorThenRetryLoadsTabs() throws Exception {
        mServer = TestSupport.startBackend();
        // With nothing serving, launching goes straight to the error layout.
        mServer.stop();
        MainActivity a = launch();
        TestSupport.waitUntil(() -> a.mErrorLayout.isShown());
        mServer = TestSupport.startBackend();
        // A new server is started before retrying, and the retry then loads all seven tabs and
        // hides the error layout.
        a.findViewById(R.id.no_network_retry_view).performClick();
        TestSupport.waitUntil(() -> a.mTabView.isShown() && a.mTabView.getChildCount() == 7);
        assertEquals(View.GONE, a.mErrorLayout.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        mServer = TestSupport.startBackend();
        MainActivity a = up();
        // A back press before the cover lifts shows no toast.
        a.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        lift(a);
        a.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        // A real 2.1-second sleep ends the window, so the next press toasts again instead of
        // exiting. The window must therefore be measured on a clock that advances with real time,
        // not the held looper clock. The press that follows within the window then finishes the
        // activity.
        Thread.sleep(2100);
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
