/*
 * Robolectric tests of AdWorker against a fresh local backend for each test. The shared AdListener
 * appends one letter per callback to ev, so a whole callback sequence is checked as one string.
 * The failure callback appends its message instead of a letter. load() clears ev, starts a worker
 * and waits only for its first event. The tests cover seven ad positions, the failure and destroy
 * paths, and the mine page's ad container.
 */
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.quavafen.landlord.R;
import com.quavafen.landlord.TestSupport;
import com.quavafen.landlord.module.mine.MineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerTest {

    private BackendServer server;
    /**
     * The letters are: l loaded, s showed, k clicked, x show failed, c closed, v video finished, r
     * stimulate success.
     */
    private final StringBuilder ev = new StringBuilder();
    private final AdListener rec = new AdListener() {
        public void onAdLoaded() { ev.append('l'); }
        // A failure appends its whole message rather than a letter, which is why failure checks
        // use startsWith.
        public void onAdFailed(String m) { ev.append(m); }
        public void onAdClicked() { ev.append('k'); }
        public void onAdShowed() { ev.append('s'); }
        public void onAdShowFailed() { ev.append('x'); }
        public void onAdClosed() { ev.append('c'); }
        public void onVideoFinish() { ev.append('v'); }
        public void onStimulateSuccess() { ev.append('r'); }
    };

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdWorker load(Activity a, String pos, AdLoaderConfig cfg) {
        ev.setLength(0);
        AdWorker w = new AdWorker(a, pos, cfg, rec);
        w.load();
        // This waits for the first callback only, either loaded or failed. Events caused by show()
        // arrive later.
        TestSupport.waitUntil(() -> ev.length() > 0);
        return w;
    }

    // Positions 401-407 (the seven loaders) load, show, and a shown view's click is an ad click.
    @Test
    public void sevenLoadersLoadAndShow() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(a);
        a.setContentView(box);
        AdLoaderConfig cfg = new AdLoaderConfig();
        cfg.setContainer(box);
        // Each entry is the expected sequence for the positions 401 to 407 in order. For example,
        // "lsvrc" means loaded, shown, video finished, reward, closed, while "lsk" ends with the
        // click on the shown view.
        String[] exp = {"lsk", "lsk", "lsk", "lsvrc", "lsvc", "lsk", "lsvc"};
        for (int i = 0; i < 7; i++) {
            box.removeAllViews();
            load(a, "40" + (i + 1), cfg).show();
            // Pending main-looper tasks run here, so show's callbacks and the added view exist
            // before the click.
            shadowOf(Looper.getMainLooper()).idle();
            if (box.getChildCount() > 0) {
                box.getChildAt(0).performClick();
            }
            assertEquals("40" + (i + 1), exp[i], ev.toString());
        }
    }

    // Unknown position fails with "code-message"; show before load fails; events after destroy are dropped.
    @Test
    public void failuresAndDestroy() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AdWorker w = new AdWorker(a, "999", null, rec);
        // show() on a worker that never loaded reports a show failure, "x", and nothing else.
        w.show();
        assertEquals("x", ev.toString());
        load(a, "999", null);
        // Unknown position 999 fails with a message in code-message form, starting with "404-".
        assertTrue(ev.toString(), ev.toString().startsWith("404-"));
        w = load(a, "404", null);
        w.show();
        // The worker is destroyed right after show(). After the looper is flushed, only the load's
        // "l" remains, so the show events were dropped.
        w.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("l", ev.toString());
    }

    // The mine page's ad at "393" fills fl_ad_container; a resume replaces it rather than adding one.
    @Test
    public void minePageAd() {
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        ViewGroup box = c.get().findViewById(R.id.fl_ad_container);
        // The ad is added asynchronously once the backend answers, so the test waits for the first
        // child.
        TestSupport.waitUntil(() -> box.getChildCount() > 0);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.fl_ad_layout).getVisibility());
        View old = box.getChildAt(0);
        c.pause().resume();
        // Waiting until the first child is a different view, then checking that the count is 1,
        // shows that the resume replaced the ad rather than adding one.
        TestSupport.waitUntil(() -> box.getChildAt(0) != old);
        assertEquals(1, box.getChildCount());
    }
}
