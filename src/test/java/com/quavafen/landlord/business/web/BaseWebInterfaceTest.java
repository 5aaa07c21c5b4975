/*
 * Tests the JavaScript bridge of CommonWebViewActivity's DWebView. Each call goes through call()
 * from CommonWebViewActivityTest: c() returns a synchronous result. An asynchronous result shows
 * up as a loaded "javascript:cb(...)" URL, which cb() unwraps, q() parses and st() reads the
 * status of. JUnit builds a new instance for each test, so every test gets its own backend,
 * activity and web view from the field initializers. Started activities are read from the shadow
 * application in start order.
 */
package com.quavafen.landlord.business.web;

import android.app.*;
import android.content.Intent;

import com.alibaba.fastjson.*;
import com.quavafen.landlord.R;
import com.quavafen.landlord.module.login.LoginActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.Map;

import backend.BackendServer;
import wendu.dsbridge.DWebView;

import static com.quavafen.landlord.TestSupport.*;
import static com.quavafen.landlord.business.web.CommonWebViewActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebInterfaceTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * This is declared before ac so that startBackend sets the server URL before the page opens.
     */
    BackendServer s = startBackend();
    ActivityController<CommonWebViewActivity> ac = open("T");
    Activity a = ac.get();
    DWebView w = a.findViewById(R.id.wv_webview);

    /**
     * The WeChat test identity is cleared so that it does not carry over into the next test.
     */
    @After
    public void down() { s.stop(); UMShareAPI.setTestIdentity(null); }

    /**
     * Loading "x" first replaces the last URL, so cb() cannot pick up an earlier call's callback.
     */
    String c(String m, String... j) { w.loadUrl("x"); return call(w, m, j.length > 0 ? j[0] : "{}"); }

    String u() { return shadowOf(w).getLastLoadedUrl(); }

    /**
     * "javascript:cb(" is 14 characters long. The rest, minus the closing parenthesis, is a JSON
     * string literal, and parsing it gives the payload. For example,
     * javascript:cb("{\"status\":1}") gives {"status":1}.
     */
    String cb() { waitUntil(() -> u().startsWith("javascript:cb(")); return (String) JSON.parse(u().substring(14, u().length() - 1)); }

    JSONObject q(String m, String... j) { c(m, j); return JSON.parseObject(cb()); }

    Object st(String m, String... j) { return q(m, j).get("status"); }

    Intent next() { return shadowOf(app).getNextStartedActivity(); }

    String cls() { return next().getComponent().getShortClassName(); }

    /**
     * This returns the next started activity's feature and input extras joined by a colon, for
     * example "wheel:w".
     */
    String page(String m, String... j) { c(m, j); Intent i = next(); return i.getStringExtra("feature") + ":" + i.getStringExtra("input"); }

    // Logged out calls, sign-in guard, WeChat login via login screen, logout
    @Test
    public void userCalls() {
        String j = "{amount:0.3}";
        assertFalse(q("getUserInfo").getJSONObject("userInfo").getBoolean("login"));
        // While logged out, withdraw answers with status -1 only.
        eq("{\"status\":-1}", q("withdraw", j).toString());
        c("launchSceneSdkPage", "{type:'signInDialog'}");
        c("login");
        // Both signInDialog and login start the login screen, so two intents are queued.
        eq(".module.login.LoginActivity .module.login.LoginActivity", cls() + " " + cls());
        UMShareAPI.setTestIdentity(Map.of("openid", "wx_openid_single"));
        c("LoginByWechat");
        Robolectric.buildActivity(LoginActivity.class, next()).setup().get().findViewById(R.id.btn_wechat_login).performClick();
        // Clicking the WeChat button on the login screen started by LoginByWechat, with the test
        // identity set, completes the pending callback with status 1.
        eq("{\"status\":1}", cb());
        // After login, the sign-in dialog that was asked for earlier opens.
        eq("signInDialog", next().getStringExtra("feature"));
        eq("true", c("isLogin"));
        eq("张三", q("getUserInfo", "{isUpdate:true}").getJSONObject("userInfo").get("nickName"));
        eq(1, st("withdraw", j));
        // A second withdrawal of the same amount gets data.code 512 from the backend.
        eq(512, q("withdraw", j).getJSONObject("data").get("code"));
        eq(1, st("logout"));
        eq("false", c("isLogin"));
    }

    // SDK pages and routes; status, sign, net type, headers, step, message, coins, tips
    @Test
    public void sdkCalls() {
        eq("wheel:w", page("openWheelPage", "{startFrom:'w'}"));
        eq("generalWinningDialog:{}", page("showGeneralWinningDialog"));
        c("setSceneSdkStartFrom", "{startFrom:'tab'}");
        // The startFrom set by setSceneSdkStartFrom becomes the input for openOfferWall.
        eq("offerWall:tab", page("openOfferWall"));
        eq("x:{\"type\":\"x\"}", page("launchSceneSdkPage", "{type:'x'}"));
        assertTrue(page("zjtxNewUserDialog", "{type:'y'}").startsWith("y:"));
        assertTrue(page("launchMini", "{sourceId:'gh'}").contains("userName: gh"));
        c("launch", "{param:'/main/WithdrawPage'}");
        eq(".module.withdraw.WithdrawActivity", cls());
        JSONObject o = JSON.parseObject(c("getSceneSDKStatusString"));
        eq("tab", o.get("startFrom"));
        // The signature must be 64 lowercase hex characters.
        assertTrue(q("signRequestBody", "{data:'abc'}").getString("data").matches("[0-9a-f]{64}"));
        eq(o.get("netType"), q("getNetType").get("type"));
        assertTrue(c("getAdheadString").contains(a.getPackageName()));
        assertTrue(c("getPheadString").startsWith("{\""));
        eq("0", q("getCurrentStep").get("currentStepData"));
        c("sendMessage", "{tag:'t',message:'m'}");
        eq("m", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("message"));
        c("changeGoldCoinsAmount", "{coin:5}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        c("showVideoAdTip", "{data:['tip']}");
        eq("tip", ShadowToast.getTextOfLatestToast());
        c("hideVideoAdTip");
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    // Link download asks first; SDK download installs when done; download-finished
    @Test
    public void downloads() {
        // The APK URL is served by this test's own backend.
        String u = "http://127.0.0.1:" + s.getPort() + "/a.apk", j = "{appName:'A',targetUrl:'" + u + "'}";
        File f = new File(a.getExternalFilesDir("Download"), "a.apk");
        Dialog d = ask(u);
        d.findViewById(R.id.confirm_dialog_cancel).performClick();
        // Cancelling closes the dialog and downloads nothing.
        assertFalse(d.isShowing() || f.exists());
        ask(u).findViewById(R.id.confirm_dialog_confirm).performClick();
        waitUntil(f::exists);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用安装包已经开始下载，"));
        eq(0, st("isDownloadFinish", j));
        c("downloadFile", j);
        eq("应用安装包已经开始下载", ShadowToast.getTextOfLatestToast());
        // The SDK download starts an ACTION_VIEW install intent once the file is complete.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        eq(Intent.ACTION_VIEW, next().getAction());
        eq(1, st("isDownloadFinish", j));
        c("downloadFile", j);
        // Calling downloadFile again after completion opens the file already on disk.
        assertTrue(new File(next().getData().getPath()).exists());
        assertTrue(c("getSceneSDKStatusString").contains("\"state\":\"finished\",\"opened\":true"));
    }

    /**
     * This simulates the web view starting a download of u and returns the confirmation dialog it
     * shows.
     */
    Dialog ask(String u) { shadowOf(w).getDownloadListener().onDownloadStart(u, "", "", "", 0); return ShadowDialog.getLatestDialog(); }

    // Toast, clipboard, app/device facts, permission, cache, last page, dialog, share
    @Test
    public void deviceCalls() throws Exception {
        c("toast", "{text:'hi'}");
        c("copyToClipboard", "{content:'abc'}");
        eq("hi abc", ShadowToast.getTextOfLatestToast() + " " + q("getClipboardText").get("clipboardText"));
        String p = "{pkgname:'" + a.getPackageName() + "'}", n = "{pkgname:'no'}", cam = "{permission:'android.permission.CAMERA'}";
        // Reading left to right: installed check for this package 1, for "no" 0, then launch for
        // this package 1, for "no" 0.
        eq("1010", "" + st("isAppInstall", p) + st("isAppInstall", n) + st("launchApp", p) + st("launchApp", n));
        eq("1.1.8 false 24 0", c("getAppVersionName") + " " + c("isDebug") + " " + c("getStatusBarHeight") + " " + c("getLiuHaiHeight"));
        eq(0, st("checkPermission", cam));
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // After the grant, both checkPermission and requestPermission report 1.
        eq("11", "" + st("checkPermission", cam) + q("requestPermission", cam).get("state"));
        eq(1, st("isNotificationEnabled"));
        // A 5-byte cache file makes the total size read "5B".
        new FileOutputStream(new File(a.getCacheDir(), "f")).write(new byte[5]);
        eq("5B", c("getTotalCacheSize"));
        c("clearAllCache");
        eq("缓存清理完成 0B", ShadowToast.getTextOfLatestToast() + " " + c("getTotalCacheSize"));
        ac.pause().resume();
        // A pause and resume of the activity make getLastPageInfo report the page URL U.
        eq(U, q("getLastPageInfo").get("url"));
        c("howToPlay");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        eq(1, st("share", "{title:'t',url:'http://x'}"));
        // Share without a url fails with status 0.
        eq(0, st("share", "{title:'t'}"));
    }
}
