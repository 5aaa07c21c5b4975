/*
 * Drives the bridge's ad methods against a local backend started for each test and stopped after
 * it. The bridge answers the page by loading javascript: URLs, and a custom WebView shadow records
 * every URL loaded, so that list is the test's view of all callbacks. st() pulls the status
 * numbers sent to one page function, and ask() parses the first answer that follows a call. The
 * tests compare status sequences, reach private fields by reflection to get an ad container, and
 * read the ad SDK's log for show and click events.
 */
package com.quavafen.landlord.business.web;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.core.AdWorker;
import com.quavafen.landlord.R;
import com.quavafen.landlord.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebAdBridgeTest.Rec.class)
public class WebAdBridgeTest {

    /** Keeps every script the bridge hands the page, in order. */
    @Implements(WebView.class)
    public static class Rec extends ShadowWebView {
        /**
         * Static because Robolectric creates the shadow instances itself. It is shared by every
         * web view and cleared in setUp so each test starts empty.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling super keeps the normal shadow recording in place.
            super.loadUrl(url);
        }
    }

    private BackendServer server;
    private CommonWebViewActivity act;
    private DWebView wv;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        Rec.urls.clear();
        // The page address points at this test's backend through its actual port.
        ARouter.getInstance().build("/web/CommonWebViewPage").withString("html", "http://127.0.0.1:" + server.getPort() + "/").navigation();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        act = Robolectric.buildActivity(CommonWebViewActivity.class, i).setup().get();
        wv = act.findViewById(R.id.wv_webview);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void call(String m, String arg) {
        wv.callFromPage(m, arg, "cb");
    }

    private static String pos(String p) {
        return "{\"position\":\"" + p + "\"}";
    }

    /** The statuses handed to the page function fn, in order. */
    private static String st(String fn) {
        StringBuilder b = new StringBuilder();
        for (String u : Rec.urls) {
            if (u.startsWith("javascript:" + fn + "(")) {
                // Backslashes are stripped first so escaped quotes inside the script become plain.
                // The regex then keeps only the status digits, including a minus sign. For
                // example, javascript:cb("{\"status\":4}") yields "4," and a run yields strings
                // such as "1,4,". A matching URL with no status is appended whole, because
                // replaceAll leaves it unchanged.
                b.append(u.replace("\\", "").replaceAll(".*\"status\":(-?\\d+).*", "$1")).append(',');
            }
        }
        return b.toString();
    }

    /** Calls m and returns the page's answer. */
    private JSONObject ask(String m, String arg) throws Exception {
        // Takes the first URL recorded after the call, not the last, so a later script cannot
        // displace the answer.
        int n = Rec.urls.size();
        call(m, arg);
        TestSupport.waitUntil(() -> Rec.urls.size() > n);
        String u = Rec.urls.get(n);
        // "javascript:cb(" is 14 characters, and the final character is the closing parenthesis.
        // The argument is a JSON string literal, so wrapping it in brackets and reading element 0
        // unescapes it before it is parsed as an object. This only fits answers sent to "cb".
        return new JSONObject(new JSONArray("[" + u.substring(14, u.length() - 1) + "]").getString(0));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // loadAdSdk then showAd plays the reward video: loaded, shown, video end, reward, closed.
    @Test
    public void loadAdSdkThenShowAd() {
        call("loadAdSdk", pos("404"));
        // Waits for the first status before showing the ad. The trailing "6," below marks the end
        // of the run, and the call's callback and the page listener must receive the same
        // sequence.
        TestSupport.waitUntil(() -> !st("cb").isEmpty());
        call("showAd", pos("404"));
        TestSupport.waitUntil(() -> st("cb").endsWith("6,"));
        assertEquals("1,4,7,8,6,", st("cb"));
        assertEquals("1,4,7,8,6,", st("sdkAdListener"));
    }

    // An unknown position reports 2; a container ad shown without a container reports 5.
    @Test
    public void loadAdSdkFailures() {
        call("loadAdSdk", pos("999"));
        TestSupport.waitUntil(() -> !st("cb").isEmpty());
        // Position 999 answers 2 first. A length above 2 means a second status has arrived, from
        // loading 402.
        call("loadAdSdk", pos("402"));
        TestSupport.waitUntil(() -> st("cb").length() > 2);
        call("showAd", pos("402"));
        // Draining the looper is enough for the show failure to be reported, with no polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2,1,5,", st("cb"));
    }

    // loadAdView reports loaded (or failed); hideAdView and showAdView hide and show its view.
    @Test
    public void adViewCalls() throws Exception {
        // Both loads are in flight at once and may answer in either order, so both orders are
        // accepted.
        call("loadAdView", "{\"position\":\"402\",\"width\":300}");
        call("loadAdView", pos("999"));
        TestSupport.waitUntil(() -> st("adViewListener").length() > 2);
        assertTrue(st("adViewListener"), st("adViewListener").matches("1,2,|2,1,"));
        // The bridge object keeps its native-ad workers in a map keyed by position string, and the
        // container of the worker for 402 is the view checked below.
        Map<?, ?> m = (Map<?, ?>) field(field(act, "mWebAppInterface"), "mAdWorkersForNative");
        View ad = ((AdWorker) m.get("402")).getConfig().getAdContainer();
        call("hideAdView", pos("402"));
        // No idle is needed: hide and show change the visibility before call returns.
        assertEquals(View.GONE, ad.getVisibility());
        call("showAdView", "{\"position\":\"402\",\"x\":10,\"y\":20}");
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    // Kuaishou native and Hy data become JSON for the page; register and click reach the ad; failures report -1.
    @Test
    public void nativeAdData() throws Exception {
        // Each row holds platform, ad type, position id, the data field to check and its expected
        // value.
        String[][] cases = {{"kuaishou", "native", "90000401", "description", "Kuaishou native ad 90000401"},
                {"hytech", "data", "80000406", "title", "Hytech ad 80000406"}};
        for (String[] c : cases) {
            JSONObject d = ask("loadNativeAdData", "{\"adPlatform\":\"" + c[0] + "\",\"adType\":\"" + c[1] + "\",\"positionId\":\"" + c[2] + "\",\"adId\":\"a\"}").getJSONObject("data");
            assertEquals(c[4], d.getString(c[3]));
            // The key from the answer is passed back unchanged, and that is how register and click
            // find this ad.
            String key = "{\"nativeAdCallBackKey\":\"" + d.getString("nativeAdCallBackKey") + "\"}";
            call("registerNativeAd", key);
            call("nativeAdClick", key);
            shadowOf(Looper.getMainLooper()).idle();
            // ShadowLog collects what the SDK logged, and both a show and a click must be logged
            // for this platform.
            String log = ShadowLog.getLogsForTag("SceneAdSdk").toString();
            assertTrue(log, log.contains(c[0] + " onAdShowed") && log.contains(c[0] + " onAdClicked"));
        }
        // Position 0 reports the backend's error message, and a platform with no handler reports
        // status -1.
        assertEquals("40002-invalid position id", ask("loadNativeAdData", "{\"adPlatform\":\"kuaishou\",\"adType\":\"native\",\"positionId\":\"0\"}").getString("msg"));
        assertEquals(-1, ask("loadNativeAdData", "{\"adPlatform\":\"gdt\",\"adType\":\"native\"}").getInt("status"));
    }
}
