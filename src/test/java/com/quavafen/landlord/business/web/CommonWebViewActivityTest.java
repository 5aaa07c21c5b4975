/*
 * Exercises the common web page activity under Robolectric. Each test gets a fresh activity,
 * opened through the router with title "T" and the page address U, plus its bridge web view, that
 * view's shadow and its chrome client. Page-to-native calls go through call(), which invokes a
 * bridge method the way the page would and then drains the main looper. Native-to-page traffic is
 * read back as the last script the shadow evaluated. done() reports progress 100, the end of a
 * load, and several checks depend on it before the web view is shown again.
 */
package com.quavafen.landlord.business.web;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import wendu.dsbridge.DWebView;

import static com.quavafen.landlord.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    /**
     * Only compared with the URLs the shadow records, so nothing has to serve this address.
     */
    static final String U = "http://127.0.0.1:9/p";
    /**
     * Field initialisers run once per test instance, so each test gets its own activity and views.
     * They run in declaration order, so the controller must exist before a, w, sw and cc read from
     * it.
     */
    ActivityController<CommonWebViewActivity> c = open("T");
    Activity a = c.get();
    DWebView w = a.findViewById(R.id.wv_webview);
    ShadowWebView sw = shadowOf(w);
    WebChromeClient cc = sw.getWebChromeClient();

    /**
     * The router builds the start intent from the app's routing table and Robolectric records it
     * instead of starting anything. The activity is then built from that recorded intent, so it
     * sees the same extras the app would pass.
     */
    static ActivityController<CommonWebViewActivity> open(String title) { ARouter.getInstance().build("/web/CommonWebViewPage").withString("title", title).withString("html", U).navigation(); return Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup(); }

    /**
     * "cb" is the callback name the page would supply. Draining the looper runs whatever the
     * bridge handler posted, so its answers and scripts are visible by the time call returns.
     */
    static String call(DWebView w, String m, String j) { String r = w.callFromPage(m, j, "cb"); idle(); return r; }

    static void eq(Object x, Object y) { assertEquals(x, y); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Null until some script has been evaluated on the page.
     */
    String js() { return sw.getLastEvaluatedJavascript(); }

    View v(int id) { return a.findViewById(id); }

    void done() { cc.onProgressChanged(w, 100); }

    // App header, progress, error page, time-out, retry
    @Test
    public void loadErrorRetry() {
        // The first load goes to the page address and carries an extra header map that must
        // contain a phead entry.
        eq(U, sw.getLastLoadedUrl());
        assertNotNull(sw.getLastAdditionalHttpHeaders().get("phead"));
        done();
        // After a full load, a later value of 40 still moves the bar, so the bar follows the
        // latest value rather than only rising.
        cc.onProgressChanged(w, 40);
        eq(40, ((ProgressBar) v(R.id.pb_progress)).getProgress());
        // Error code -2 for the page URL, followed by the end of a load, leaves the retry view
        // showing and the web view hidden.
        sw.getWebViewClient().onReceivedError(w, -2, "", U);
        done();
        View r = v(R.id.status_retry_view);
        assertTrue(r.isShown() && !w.isShown());
        // A retry hides the retry view while the page reloads. Moving the looper clock 31 seconds
        // with no finished load brings the view back. A second retry followed by a finished load
        // shows the web view.
        r.performClick();
        assertFalse(r.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue(r.isShown());
        r.performClick();
        done();
        assertTrue(w.isShown());
    }

    // Title; refresh if enabled, back, resume/pause, reload, login change, close
    @Test
    public void pageCallbacks() {
        // The header's shown texts, in order: the back label and then the title passed as "T".
        eq("[返回, T]", visibleTexts(v(R.id.ll_content)).toString());
        done();
        done();
        // A pull before pull-to-refresh is enabled must not send any script.
        pull();
        assertNull(js());
        // Each switch is turned on by its own bridge call. After that, pull, back, pause and
        // resume each forward a named function to the page.
        for (String m : "enablePullToRefresh,enableOnBackpressed,enableOnResumeOnPause,enableReloadWhenLogin".split(","))
            call(w, m, "{enable:true}");
        pull();
        eq("refresh()", js());
        a.onBackPressed();
        eq("onBackPressed()", js());
        c.pause();
        eq("onPause()", js());
        c.resume();
        eq("onResume()", js());
        // A reload hides the web view until the next load reaches 100.
        call(w, "reload", "{}");
        assertFalse(w.isShown());
        done();
        // A login event on the default EventBus makes the page reload, hiding the view again, and
        // the activity keeps running until close.
        EventBus.getDefault().post(new LoginEvent(3));
        eq("loginStateChange()", js());
        assertFalse(w.isShown() || a.isFinishing());
        call(w, "close", "{}");
        assertTrue(a.isFinishing());
    }

    /**
     * Four touch events on the refresh layout, all at x 50: down at y 10, moves to 60 and 500,
     * then up at 500. The action codes 0, 2 and 1 are down, move and up, which gives a 490-pixel
     * drag. The trailing idle lets the refresh callback run.
     */
    void pull() { for (int[] e : new int[][]{{0, 10}, {2, 60}, {2, 500}, {1, 500}}) v(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0)); idle(); }

    // Icons, texts, red points side by side right of the title, each tap runs its own script;
    // a later "more" list replaces the popup's rows; 返回 still closes the page
    @Test
    public void actionBarButtons() {
        ViewGroup m = (ViewGroup) v(R.id.menu_container);
        // Three buttons: an icon with a red point, a plain text (type 1) and an icon with text
        // (type 2). Each one carries its own script.
        call(w, "setActionButtons", "{buttons:[{src:'icon_tips',redPoint:true,javascript:'a()'},{type:1,src:'Go',javascript:'b()'},{type:2,src:'icon_tips',text:'Hi',javascript:'c()'}]}");
        View b = m.getChildAt(0);
        assertNotNull(((ImageView) b.findViewById(R.id.icon)).getDrawable());
        eq("[Go, Hi]", visibleTexts(m).toString());
        // Each button needs a positive width and must start at or after the previous right edge,
        // with the title's right edge as the first bound. A tap on button k must send the matching
        // script: k=0 gives a(), 1 gives b(), 2 gives c().
        int edge = right(v(R.id.tv_title));
        for (int k = 0; k < 3; k++) {
            View x = m.getChildAt(k);
            assertTrue(x.getWidth() > 0 && left(x) >= edge);
            edge = right(x);
            tap(x);
            eq((char) ('a' + k) + "()", js());
        }
        // The last right edge stays inside the window, and tapping the first button cleared its
        // red point.
        assertTrue(edge <= a.getWindow().getDecorView().getWidth() && !b.findViewById(R.id.redpoint).isShown());
        // Two moreType calls in a row: the second replaces the popup's rows, so only its single
        // row is listed. Because that row has a red point, the single "more" button shows one too.
        call(w, "setActionButtons", "{moreType:true,buttons:[{src:'icon_tips',text:'分享',redPoint:true,javascript:'d()'},{type:1,src:'帮助',javascript:'e()'}]}");
        call(w, "setActionButtons", "{moreType:true,buttons:[{type:1,src:'设置',redPoint:true,javascript:'f()'}]}");
        View more = m.getChildAt(0);
        assertTrue(more.findViewById(R.id.redpoint).isShown());
        tap(more);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        eq("[设置]", visibleTexts(p.getContentView()).toString());
        ((ViewGroup) p.getContentView()).getChildAt(0).performClick();
        // Tapping the popup row runs its script f(), closes the popup and clears the red point on
        // the "more" button.
        eq("f()", js());
        assertFalse(p.isShowing() || more.findViewById(R.id.redpoint).isShown());
        tap(v(R.id.btn_back));
        assertTrue(a.isFinishing());
    }

    /**
     * Horizontal position in window coordinates, the same frame tap() uses.
     */
    static int left(View x) { int[] p = new int[2]; x.getLocationInWindow(p); return p[0]; }

    static int right(View x) { return left(x) + x.getWidth(); }

    // a tap at the view's centre, dispatched from the window as a finger would
    void tap(View x) {
        // Dispatching from the decor view at the view's centre runs hit-testing and the click
        // listener as a real touch would. That also catches a button hidden under another view,
        // which performClick would not.
        int[] p = new int[2];
        x.getLocationInWindow(p);
        for (int e : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, e, p[0] + x.getWidth() / 2f, p[1] + x.getHeight() / 2f, 0));
        idle();
    }

    // File chooser: cancel gives null, gallery and camera the image, a gallery answer with no data null
    @Test
    public void fileChooser() throws Exception {
        // Collects each array the chooser callback receives. A null entry means the chooser was
        // cancelled or nothing was returned.
        List<Uri[]> r = new ArrayList<>();
        choose(r).findViewById(R.id.photo_dialog_cancel).performClick();
        idle();
        assertTrue(r.size() == 1 && r.get(0) == null);
        choose(r).findViewById(R.id.photo_dialog_gallery).performClick();
        ShadowActivity sa = shadowOf(a);
        Intent i = sa.getNextStartedActivityForResult().intent;
        // The gallery answer carries the file URI of a real 4x4 PNG in the cache directory.
        sa.receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(new File(a.getCacheDir(), "p.png")))));
        // The chosen image reaches the callback later, so the test polls until the second entry
        // appears.
        waitUntil(() -> r.size() == 2);
        // The camera option is driven with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(r).findViewById(R.id.photo_dialog_take).performClick();
        i = sa.getNextStartedActivityForResult().intent;
        // The camera writes to the EXTRA_OUTPUT path, so the test writes a PNG there itself and
        // then sends RESULT_OK with no data.
        png(new File(((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        sa.receiveResult(i, Activity.RESULT_OK, null);
        waitUntil(() -> r.size() == 3);
        assertTrue(r.get(1)[0] != null && r.get(2)[0] != null);
        choose(r).findViewById(R.id.photo_dialog_gallery).performClick();
        // A gallery RESULT_OK with no data must reach the callback as null.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> r.size() == 4);
        assertNull(r.get(3));
    }

    // Closing the page drops the page's pending WeChat login answer
    @Test
    public void destroyDropsPendingCalls() {
        // Starts a login call that stays pending under callback "cb". After the activity is
        // destroyed, a login event must not be answered with a javascript:cb URL. String.valueOf
        // covers a null last URL.
        call(w, "LoginByWechat", "{}");
        c.pause().stop().destroy();
        EventBus.getDefault().post(new LoginEvent(3));
        idle();
        assertFalse(String.valueOf(sw.getLastLoadedUrl()).startsWith("javascript:cb"));
    }

    /**
     * r::add serves as the ValueCallback and the chooser parameters are null. The dialog shown in
     * response is returned so the test can press one of its options.
     */
    Dialog choose(List<Uri[]> r) { cc.onShowFileChooser(w, r::add, null); idle(); return ShadowDialog.getLatestDialog(); }

    /**
     * Writes a 4x4 ARGB bitmap as a PNG at quality 100 and returns the same file.
     */
    static File png(File f) throws IOException { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f)); return f; }
}
