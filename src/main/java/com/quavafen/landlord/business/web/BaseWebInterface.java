/*
 * Turns JavaScript calls from a hosted web page into native actions: ads, downloads, permissions,
 * clipboard, account requests, sharing and container controls. Each bridge method takes a
 * JSONObject and answers in one of three ways: a return value, a CompletionHandler, or a
 * javascript: URL (sdkAdListener, adViewListener) loaded into the WebView. Ad flows keep state in
 * maps between calls, so order matters: loadAdSdk before showAd, loadAdView before showAdView or
 * hideAdView, and loadNativeAdData before registerNativeAd or nativeAdClick. destory nulls the
 * context, clears the web view reference and tears down every ad worker and loader. Posted UI work
 * therefore re-checks the container, the context or isDestory when it runs.
 */
package com.quavafen.landlord.business.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.quavafen.landlord.base.thread.BackgroundTaskExecutor;
import com.quavafen.landlord.base.util.AppInfoUtil;
import com.quavafen.landlord.base.util.CacheUtil;
import com.quavafen.landlord.base.util.DisplayUtil;
import com.quavafen.landlord.base.util.NotificationUtil;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.base.view.ImageDialog;
import com.quavafen.landlord.business.activity.PageInfoHolder;
import com.quavafen.landlord.business.config.WxConfig;
import com.quavafen.landlord.business.debug.DebugFlags;
import com.quavafen.landlord.business.download.DownloadHelper;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.quavafen.landlord.business.net.account.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.RespWithdraw;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.qmui.StatusBarHelper;
import com.quavafen.landlord.business.share.ShareManager;
import com.quavafen.landlord.business.stats.PageStatHelper;
import com.quavafen.landlord.business.user.UserManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.data.result.AdResult;
import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.ad.loader.BaseAdLoader;
import com.obraren.sceneadsdk.ad.source.AdLoaderListener;
import com.obraren.sceneadsdk.core.AdLoaderConfig;
import com.obraren.sceneadsdk.core.AdPlatformManager;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.LoaderContext;
import com.obraren.sceneadsdk.core.SdkCore;
import com.obraren.sceneadsdk.core.signin.SignInGuard;
import com.obraren.sceneadsdk.dialog.AddCoinDialog;
import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;
import com.obraren.sceneadsdk.log.AdLogger;
import com.obraren.sceneadsdk.miniprogram.MiniProgramLauncher;
import com.obraren.sceneadsdk.net.AdHeaderUtil;
import com.obraren.sceneadsdk.offerwallAd.provider.self.SelfDownloadHelper;
import com.obraren.sceneadsdk.offerwallAd.provider.self.SelfDownloadManager;
import com.obraren.sceneadsdk.thread.MainThreadHelper;
import com.obraren.sceneadsdk.util.app.AppInstallUtil;
import com.obraren.sceneadsdk.util.device.DensityUtil;
import com.obraren.sceneadsdk.util.device.ResourceUtil;
import com.obraren.sceneadsdk.util.net.NetworkUtil;
import com.obraren.sceneadsdk.util.toast.SdkToast;
import com.obraren.sceneadsdk.videoad_tip.VideoAdTipManager;
import com.obraren.sceneadsdk.web.SceneSdkBaseWebInterface;
import com.obraren.sceneadsdk.web.WebJsBridge;
import com.obraren.stepaward.business.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * webview js接口实现
 */

public class BaseWebInterface extends SceneSdkBaseWebInterface {

    private static final String TAG = "BaseWebInterface";

    /**
     * Holds the pending handler of the latest LoginByWechat call. A newer call cancels the
     * previous one, so only one login waits for a result; destory also cancels it.
     */
    private WechatLoginManager loginByWechatEventManager;

    public BaseWebInterface(Context context, WebView view, WebJsBridge container) {
        super(context, view, container);
    }

    /**
     * Full-screen ad workers from loadAdSdk, keyed by the page's position string. destory destroys
     * them and sets the map to null, which is why loadAdSdk and showAd test it for null.
     */
    HashMap<String, AdWorker> mAdWorkers = new HashMap<>();
    /**
     * Per-position ready flag for mAdWorkers. loadAdSdk writes false before it can store a worker,
     * so any position with a worker also has a flag, and showAd's unboxing of get() has a value.
     */
    HashMap<String, Boolean> mAdLoaded = new HashMap<>();

    /**
     * Embedded ad workers from loadAdView, keyed by position. destory clears this map but keeps it
     * non-null.
     */
    private HashMap<String, AdWorker> mAdWorkersForNative = new HashMap<>();
    /**
     * Per-position ready flag for mAdWorkersForNative. loadAdView sets it to false on every call
     * and the loaded callback sets it to true; showAdView checks it.
     */
    private HashMap<String, Boolean> mAdLoadedForNative = new HashMap<>();

    /**
     * Native data loaders keyed by createAdConfigKey. Storing the loader lets its own onAdLoaded
     * callback find it again and read the AdResult.
     */
    private Map<String, BaseAdLoader> mAdLoaderMap = new HashMap<>();
    /**
     * Loaded native ad results, keyed the same way. The key goes back to the page as
     * nativeAdCallBackKey and is how registerNativeAd finds the result.
     */
    private Map<String, AdResult<?>> mNativeADDataMap = new HashMap<>();
    /**
     * One hidden click-registration View per native ad key. It guards against registering twice
     * and gives nativeAdClick a view to click.
     */
    private Map<String, View> mNativeAdRegViewMap = new HashMap<>();

    // The count keeps keys made in the same millisecond apart
    private static int sAdConfigKeyCount;

    /**
     * Builds platform_adId_millis_count. For example, platform P, ad id 7, time T and counter 4
     * give "P_7_T_4", and the counter then moves to 5. The static counter keeps two loads of the
     * same item apart, including across instances.
     */
    private static String createAdConfigKey(@NonNull PositionConfigBean.PositionConfigItem item) {
        return item.getAdPlatform() + "_" + item.getAdId() + "_" + System.currentTimeMillis() + "_" + sAdConfigKeyCount++;
    }

    @Override
    @JavascriptInterface
    public String getAdheadString(JSONObject data) throws JSONException {
        // The argument is ignored; the header object is built from the context alone.
        return AdHeaderUtil.build(mContext).toString();
    }

    @Override
    @JavascriptInterface
    public void signRequestBody(JSONObject param, CompletionHandler handler) throws Exception {
        JSONObject json = new JSONObject();
        final String srcData = param.optString("data");
        // An empty or missing data string answers {"data":""} without calling SdkCore.sign.
        // Otherwise the signed text goes back under the same key.
        json.put("data", TextUtils.isEmpty(srcData) ? "" : SdkCore.sign(srcData));
        handler.complete(json.toString());
    }

    @Override
    @JavascriptInterface
    public void enableUploadAdSdkStatistic(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        final boolean enable = json.optBoolean("enable", false);
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getContainer();
            }
        }, false);
    }

    /**
     * 打开小程序
     */
    @Override
    @JavascriptInterface
    public void launchMini(JSONObject json) throws JSONException {
        if(json == null) {
            return;
        }
        // The page passes the program's id as sourceId, which is handed to the launcher as the
        // user name. isRelease defaults to true when absent.
        final String userName = json.optString("sourceId");
        final String path = json.optString("path");
        final boolean isRelease = json.optBoolean("isRelease", true);
        MiniProgramLauncher.launch(mContext, userName, path, isRelease);
    }

    @JavascriptInterface
    @Override
    public String getSceneSDKStatusString(JSONObject json) throws JSONException {
        // 获取场景化SDK状态，返回到H5
        return SdkCore.getStatus(mContext);
    }

    /**
     * 显示web的加载页
     */
    @Override
    @JavascriptInterface
    public void showLoadingPage(JSONObject json) throws JSONException {
        // Container calls run on the main thread because they touch views. The container is looked
        // up inside the runnable, since it may be gone by the time the runnable runs.
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.showLoadingPage();
                }
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void hideLoadingPage(JSONObject json) throws JSONException {
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.hideLoadingPage();
                }
            }
        }, false);
    }

    /**
     * 显示web的loading加载框
     */
    @Override
    @JavascriptInterface
    public void showLoadingDialog(JSONObject json) throws JSONException {
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.showLoadingDialog();
                }
            }
        }, false);
    }

    /**
     * 隐藏web的加载框
     */
    @Override
    @JavascriptInterface
    public void hideLoadingDialog(JSONObject json) throws JSONException {
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.hideLoadingDialog();
                }
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void pullToRefresh(JSONObject json)  throws JSONException {
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.pullToRefresh();
                }
            }
        }, false);
    }

    /**
     * 刷新完毕
     */
    @Override
    @JavascriptInterface
    public void onRefreshComplete(JSONObject json) throws JSONException {
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.onRefreshComplete();
                }
            }
        }, false);
    }

    /**
     * An empty or missing pkgname returns before the handler completes, so the page's callback
     * does not fire in that case. Otherwise status is 1 when installed and 0 when not.
     */
    @JavascriptInterface
    @Override
    public void isAppInstall(JSONObject json, CompletionHandler handler) throws JSONException {
        if(json == null) {
            return;
        }

        final String pkgName = json.optString("pkgname");
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        boolean isInstall = AppInstallUtil.isAppInstalled(mContext, pkgName);
        JSONObject data = new JSONObject();
        data.put("status", isInstall ? 1 : 0);
        handler.complete(data.toString());
    }

    /**
     * Resolves the activity through the container each time. Returns null when there is no
     * container, which callers such as share and getLiuHaiHeight pass on.
     */
    @Override
    protected Activity getActivity() {
        WebJsBridge container = getContainer();
        if (container != null) {
            return container.getActivity();
        }
        return null;
    }

    @Override
    protected WebView getWebView() {
        // Returns null once destory has set the reference to null. Every javascript: callback
        // checks for null before loading.
        return webViewReference != null ? webViewReference.get() : null;
    }

    /**
     * 打开转盘页
     */
    @Override
    @JavascriptInterface
    public void openWheelPage(JSONObject json, CompletionHandler handler) throws JSONException {
        if(json == null) {
            return;
        }
        String startFrom = json.optString("startFrom)");
        if(TextUtils.isEmpty(startFrom)){
            startFrom = json.optString("startFrom");
        }
        SdkCore.openWheelPage(startFrom);
    }

    @Override
    @JavascriptInterface
    public void login(JSONObject json, CompletionHandler handler) {
        if(json == null) {
            return;
        }
        SdkCore.login();
    }

    @Override
    @JavascriptInterface
    public void showGeneralWinningDialog(JSONObject json) throws JSONException {
        SdkCore.showGeneralWinningDialog(json.toString());
    }

    @Override
    @JavascriptInterface
    public void openOfferWall(JSONObject json) throws JSONException {
        SdkCore.openOfferWall();
    }

    @Override
    @JavascriptInterface
    public void launchSceneSdkPage(JSONObject json) throws JSONException {
        // For type signInDialog, the same launch is handed to SignInGuard.runIntercepted as a
        // runnable. A true result ends the call here. A false result, or any other type, opens the
        // page directly from the full JSON.
        if (TextUtils.equals(json.optString("type"), "signInDialog") && SignInGuard.runIntercepted(() -> {
            SdkCore.launchPage(mContext, json.toString());
        })) {
            return;
        }
        SdkCore.launchPage(mContext, json.toString());
    }

    @Override
    @JavascriptInterface
    public void zjtxNewUserDialog(JSONObject json) throws JSONException {
        SdkCore.launchPage(mContext, json.toString());
    }

    @Override
    @JavascriptInterface
    public void setSceneSdkStartFrom(JSONObject json) throws JSONException {
        String scenseSdkStartFrom = json.optString("startFrom");
        SdkCore.setStartFrom(scenseSdkStartFrom);
    }

    @JavascriptInterface
    @Override
    public void getNetType(JSONObject json, final CompletionHandler handler) {
        // A failure to read the network type is swallowed, and the page then receives an empty
        // object rather than an error. getNetworkState, by contrast, completes with the bare
        // value.
        JSONObject data = new JSONObject();
        try {
            data.put("type", NetworkUtil.getNetType(mContext));
        } catch (Exception e) {

        }
        handler.complete(data.toString());
    }

    /**
     * 下载应用
     */
    @JavascriptInterface
    @Override
    public void downloadFile(JSONObject json) {
        if (json == null) {
            return;
        }
        // appName is optional and may be empty. Only a missing or empty targetUrl stops the call.
        final String appName = json.optString("appName");
        final String targetUrl = json.optString("targetUrl");
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        // The local file path comes from the URL. An existing file is installed right away instead
        // of downloaded again; otherwise a download starts and a toast is posted to the main
        // thread.
        File file = new File(SelfDownloadHelper.getFilePath(targetUrl));
        if (!file.exists()) {
            SelfDownloadHelper.getInstance(mContext.getApplicationContext()).download(targetUrl, appName, true);
            MainThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkToast.makeText(mContext, "应用安装包已经开始下载", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            AppInstallUtil.installApk(mContext, file);
        }
        // Runs in both branches, so the download list is refreshed and the app is marked opened
        // whether a download started or an install began.
        SdkCore.refreshDownloads();

        SelfDownloadManager.getInstance().markOpened(appName);
    }

    /**
     * 下载是否完成
     */
    @JavascriptInterface
    @Override
    public void isDownloadFinish(JSONObject json, CompletionHandler handler) throws JSONException {
        if(json == null) {
            return;
        }
        // Reports whether a file exists at the path derived from targetUrl, as status 1 or 0. A
        // missing targetUrl is passed through as returned by optString.
        final String targetUrl = json.optString("targetUrl");
           File file = new File(SelfDownloadHelper.getFilePath(targetUrl));
        boolean isExist = file.exists();
        JSONObject data = new JSONObject();
        data.put("status", isExist ? 1 : 0);
        handler.complete(data.toString());
    }

    /**
     * 改变金币数量
     */
    @JavascriptInterface
    @Override
    public void changeGoldCoinsAmount(JSONObject json) {
        if(json == null) {
            return;
        }
        AddCoinDialog.open(mContext, json);
    }

    @Override
    @JavascriptInterface
    public void updateTipStatus(JSONObject json) throws JSONException {
        if(json == null) {
            return;
        }
        // tipType falls back to 0 through optInt when absent. json is captured by the runnable and
        // read on the main thread.
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.updateTipStatus(json.optInt("tipType"));
                }
            }
        }, false);
    }

    /**
     * 检测权限
     */
    @Override
    @JavascriptInterface
    public void checkPermission(JSONObject json, CompletionHandler handler) throws JSONException {
        if (json == null) {
            return;
        }
        String permission = json.optString("permission");
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        // The answer uses the key status, while requestPermission answers with the key state. Page
        // code reading both must use the right key.
        int status = PermissionUtils.isGranted(permission) ? 1 : 0;
        JSONObject data = new JSONObject();
        data.put("permission", permission);
        data.put("status", status);
        handler.complete(data.toString());
    }

    /**
     * 申请权限
     */
    @Override
    @JavascriptInterface
    public void requestPermission(JSONObject json, CompletionHandler handler) throws JSONException {
        if (json == null) {
            return;
        }
        final String permission = json.optString("permission");
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        // The same data object serves the early reply and both callbacks. state is 1 when the
        // permission is already granted or granted now, and -1 with a message when the user
        // refuses.
        final JSONObject data = new JSONObject();
        data.put("permission", permission);
        if (PermissionUtils.isGranted(permission)) {
            data.put("state", 1);
            handler.complete(data.toString());
            return;
        }

        // The runtime permission request is asynchronous; the handler completes only from
        // onGranted or onDenied.
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                try {
                    data.put("state", 1);
                    handler.complete(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
                try {
                    data.put("state", -1);
                    data.put("msg", "用户拒绝授权");
                    handler.complete(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).request();
    }

    @Override
    @JavascriptInterface
    public void sendMessage(JSONObject json) throws Exception {
        if(json == null) {
            return;
        }
        SdkCore.sendMessage(json.optString("tag"), json.optString("message"));
    }

    @Override
    @JavascriptInterface
    public void loadAdSdk(JSONObject json, final CompletionHandler handler) throws JSONException {
        // mAdWorkers is null after destory, so a late call from the page is ignored.
        if(json == null || mAdWorkers == null) {
            return;
        }
        String position = json.optString("position");
        final JSONObject _json = new JSONObject();
        _json.put("position", position);
        AdWorker worker = mAdWorkers.get(position);
        // The ready flag is reset on every load, so showAd refuses to show until this load reports
        // onAdLoaded.
        mAdLoaded.put(position, false);
        if (worker == null) {
            // mContext must be an Activity or the cast throws. The LoaderContext is attached only
            // when the worker is first created, so later loads of the same position report through
            // the handler and JSON object captured by the first call.
            worker = new AdWorker((Activity) mContext, position, null, new LoaderContext() {
                @Override
                public void onAdLoaded() {
                    mAdLoaded.put(position, true);
                    AdLogger.log(TAG, "onAdLoaded");
                    try {
                        // Status codes sent to the page: 1 loaded, 2 failed, 3 clicked, 4 showed,
                        // 5 show failed, 6 closed, 7 video finished, 8 stimulate success, 9 reward
                        // finished. Codes 2, 5 and 6 use complete; the others use setProgressData.
                        // Each event is also pushed to sdkAdListener.
                        _json.put("status", 1);
                        handler.setProgressData(_json.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }

                // No status is sent for this event, so the page receives neither a progress report
                // nor a completion.
                @Override
                public void onAdNone() {

                }

                @Override
                public void onAdFailed(String msg) {
                    AdLogger.log(TAG, "onAdFailed " + msg);
                    try {
                        _json.put("status", 2);
                        handler.complete(_json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }

                @Override
                public void onAdClicked() {
                    AdLogger.log(TAG, "onAdClicked");
                    try {
                        _json.put("status", 3);
                        handler.setProgressData(_json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }

                @Override
                public void onAdShowed() {
                    AdLogger.log(TAG, "onAdShowed");
                    try {
                        _json.put("status", 4);
                        handler.setProgressData(_json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }

                @Override
                public void onAdShowFailed() {
                    AdLogger.log(TAG, "onAdShowFailed");
                    try {
                        _json.put("status", 5);
                        handler.complete(_json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }

                @Override
                public void onAdClosed() {
                    AdLogger.log(TAG, "onAdClosed");
                    try {
                        _json.put("status", 6);
                        handler.complete(_json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }

                @Override
                public void onVideoFinish() {
                    AdLogger.log(TAG, "onVideoFinish");
                    try {
                        _json.put("status", 7);
                        handler.setProgressData(_json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    AdLogger.log(TAG, "onStimulateSuccess");
                    try {
                        _json.put("status", 8);
                        handler.setProgressData(_json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }

                @Override
                public void onRewardFinish() {
                    AdLogger.log(TAG, "onRewardFinish");
                    try {
                        _json.put("status", 9);
                        handler.setProgressData(_json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebView webView = getWebView();
                    if (webView != null) {
                        webView.loadUrl("javascript:sdkAdListener(" + _json.toString() + ")");
                    }
                }
            });
            mAdWorkers.put(position, worker);
        }
        // load runs on each call, both for a new worker and for a reused one.
        worker.load();
    }

    @Override
    @JavascriptInterface
    public void showAd(JSONObject json) throws JSONException {
        if(mAdWorkers == null) return;
        String position = json.optString("position");
        final AdWorker worker = mAdWorkers.get(position);
        // Shows only when a worker exists and its last load finished. A load that failed or is
        // still in progress leaves the flag false and the call does nothing.
        if (worker != null && mAdLoaded.get(position)) {
            MainThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The show is posted, so destory may run in between; the flag check stops a
                    // show on a torn-down page.
                    if(isDestory) {
                        return;
                    }
                    worker.show();
                }
            }, false);
        }
    }

    /**
     * 自加广告接口
     */
    @Override
    @JavascriptInterface
    public void loadAdView(JSONObject json) throws JSONException {
        // Loads an ad meant to be embedded over the page. It is placed off-screen and measured
        // here, and made visible later by showAdView.
        if (json == null || mContext == null) return;
        String position = json.optString("position");
        // The page sends width in dp, and it is converted to px here. A width of 0 or less means
        // no fixed width, and the container then fills its parent.
        final int width = DensityUtil.dpToPx((float) json.optDouble("width"));
        final JSONObject _json = new JSONObject();
        _json.put("position", position);
        AdWorker worker = mAdWorkersForNative.get(position);
        mAdLoadedForNative.put(position, false);
        if (worker == null) {
            // The container is created once per position. When a width is given, its frame bounds
            // are set to 0..width so the ad sees that width before any layout.
            FrameLayout ad = new FrameLayout(mContext);
            if (width > 0) {
                ad.setLeft(0);
                ad.setRight(width);
            }
            AdLoaderConfig config = new AdLoaderConfig();
            config.setContainer(ad);
            worker = new AdWorker((Activity) mContext, position, config);
            mAdWorkersForNative.put(position, worker);
        }
        // The listener is replaced on every call, unlike in loadAdSdk. Events therefore go to the
        // JSON object of the latest load for this position.
        worker.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(isDestory) return;
                mAdLoadedForNative.put(position, true);
                try {
                    _json.put("status", 1);
                } catch (JSONException e1) {
                }
                AdLogger.log(TAG, "onAdLoaded");
                WebView webView = getWebView();
                if (webView != null) {
                    webView.loadUrl("javascript:adViewListener(" + _json.toString() + ")");
                }

                // Re-reads the worker from the map because the callback can arrive after destory
                // cleared it, in which case nothing is attached.
                final AdWorker worker = mAdWorkersForNative.get(position);
                if (worker == null) return;
                final AdLoaderConfig config = worker.getConfig();
                WebJsBridge container = getContainer();
                if (container == null) {
                    return;
                }
                ViewGroup bannerContainer = container.getBannerContainer();
                if (bannerContainer == null) {
                    return;
                }

                if (config != null) {
                    ViewGroup ad = config.getAdContainer();
                    if (ad != null) {
                        // Adds the container to the banner container only once; later loads reuse
                        // it in place and just empty it.
                        if (ad.getParent() == null) {
                            bannerContainer.addView(ad, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        ad.removeAllViews();
                        ViewGroup.LayoutParams lp = ad.getLayoutParams();
                        // Layout params exist here because the container has been added to a
                        // parent at least once. The width rule matches the one at load: the fixed
                        // px width, or MATCH_PARENT.
                        lp.width = (width > 0) ? width : ViewGroup.LayoutParams.MATCH_PARENT;
                        ad.setLayoutParams(lp);
                        // The ad is shown into the container, then set INVISIBLE and moved a
                        // screen width plus 100 px to the right. INVISIBLE still takes part in
                        // layout, so the view gets a real height while the user cannot see it.
                        worker.show();
                        ad.setVisibility(View.INVISIBLE);
                        ad.animate().translationX(ScreenUtils.getScreenWidth() + 100).setDuration(0).start();

                        // Posting delays the size report until after the pending layout pass, when
                        // getHeight returns the measured value.
                        ad.post(() -> reportAdViewSize(_json, width, ad, position, webView));
                    }
                }

            }

            // Sends status 9 with the final size in dp, so the page can reserve space before
            // calling showAdView.
            private void reportAdViewSize(JSONObject json, int width, ViewGroup ad, String position, WebView webView) {
                try {
                    json.put("status", 9);
                    // Converts back to dp. For example, a 300 dp request on a density-3 screen
                    // becomes 900 px at load time and is reported again as 300.
                    json.put("width", DensityUtil.pxToDp(width));
                    int height = ad.getHeight();
                    json.put("height", DensityUtil.pxToDp(height));
                    AdLogger.log(TAG, "信息流宽高确认了, 广告位： " + position + ", 宽：" + width + ", 高：" + height);
                    if (webView != null) {
                        webView.loadUrl("javascript:adViewListener(" + json.toString() + ")");
                    }
                } catch (JSONException e) {
                }
            }

            // Status codes sent to adViewListener: 1 loaded, 2 failed, 3 clicked, 4 showed, 5 show
            // failed, 6 closed, and 9 for the size report.
            @Override
            public void onAdFailed(String msg) {
                if(isDestory) return;
                try {
                    _json.put("status", 2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                WebView webView = getWebView();
                if (webView != null) {
                    webView.loadUrl("javascript:adViewListener(" + _json.toString() + ")");
                }
                AdLogger.log(TAG, "onAdFailed " + msg);
            }

            @Override
            public void onAdClicked() {
                try {
                    _json.put("status", 3);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                WebView webView = getWebView();
                if (webView != null) {
                    webView.loadUrl("javascript:adViewListener(" + _json.toString() + ")");
                }
                AdLogger.log(TAG, "onAdClicked");
            }

            @Override
            public void onAdShowed() {
                try {
                    _json.put("status", 4);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                WebView webView = getWebView();
                if (webView != null) {
                    webView.loadUrl("javascript:adViewListener(" + _json.toString() + ")");
                }
                AdLogger.log(TAG, "onAdShowed");
            }

            @Override
            public void onAdShowFailed() {
                try {
                    _json.put("status", 5);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                WebView webView = getWebView();
                if (webView != null) {
                    webView.loadUrl("javascript:adViewListener(" + _json.toString() + ")");
                }
                AdLogger.log(TAG, "onAdShowFailed");
            }

            @Override
            public void onAdClosed() {
                try {
                    _json.put("status", 6);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                WebView webView = getWebView();
                if (webView != null) {
                    webView.loadUrl("javascript:adViewListener(" + _json.toString() + ")");
                }
                AdLogger.log(TAG, "onAdClosed");
            }
        });
        worker.load();
    }

    /**
     * 显示自加广告
     */
    @JavascriptInterface
    @Override
    public void showAdView(JSONObject json) throws JSONException {
        if (json == null) return;
        // x and y are page coordinates in dp, converted to px; optInt gives 0 when a key is
        // absent.
        final int x = DensityUtil.dpToPx(json.optInt("x"));
        final int y = DensityUtil.dpToPx(json.optInt("y"));
        String position = json.optString("position");
        final AdWorker worker = mAdWorkersForNative.get(position);
        // The short-circuit test reads the flag only when a worker exists. loadAdView writes the
        // flag before storing the worker, so the unboxed value is present.
        if (worker == null || !mAdLoadedForNative.get(position)) {
            return;
        }

        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isDestory) return;
                AdLoaderConfig config = worker.getConfig();
                if (config != null) {
                    ViewGroup ad = config.getAdContainer();
                    if (ad != null) {
                        // animate().x and y set the absolute position, which replaces the
                        // off-screen translation applied after load. Visibility then changes from
                        // INVISIBLE to VISIBLE.
                        ad.animate().setDuration(0).x(x).y(y).start();
                        ad.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, false);
    }

    /**
     * 隐藏自加广告
     */
    @JavascriptInterface
    @Override
    public void hideAdView(JSONObject json) throws JSONException {
        // GONE also removes the view from layout. A later showAdView sets it back to VISIBLE at
        // its new position without measuring again.
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isDestory || mAdWorkersForNative == null) {
                    return;
                }
                final String position = json.optString("position");
                final AdWorker worker = mAdWorkersForNative.get(position);
                if (worker != null) {
                    final ViewGroup ad = worker.getConfig().getAdContainer();
                    if (ad != null) {
                        ad.setVisibility(View.GONE);
                    }
                }
            }
        }, false);

    }

    @JavascriptInterface
    @Override
    public void loadNativeAdData(JSONObject json, final CompletionHandler handler) throws Exception {
        if(json == null) {
            return;
        }

        // Maps the page's JSON straight onto a position config item. A null result answers status
        // -1 at once.
        final PositionConfigBean.PositionConfigItem item = JSON.parseObject(json.toString(),
                PositionConfigBean.PositionConfigItem.class);
        if(item== null) {
            if (handler != null) {
                handler.complete("{\"status\":-1,\"msg\":\"传的参数错了\"}");
            }
            return;
        }

        // Only platforms with a listener registered in AdPlatformManager can load; for any other
        // platform the page gets status -1 and nothing is created.
        final AdLoaderListener adLoaderListener = AdPlatformManager.getInstance().getListener(item.getAdPlatform());
        if (adLoaderListener == null) {
            if (handler != null) {
                handler.complete("{\"status\":-1,\"msg\":\"这个应用不支持这个广告\"}");
            }
            return;
        }

        // Each call gets a fresh key, so loading the same item twice gives two independent entries
        // and two results.
        final String key = createAdConfigKey(item);
        BaseAdLoader adLoader = AdLoaderFactory.create(getActivity(), adLoaderListener, item, new AdListener() {
            @Override
            public void onAdLoaded() {
                // Looks the loader up by key instead of using the local variable, which is
                // assigned only after create returns.
                BaseAdLoader loader = mAdLoaderMap.get(key);
                if (loader == null || loader.getAdResult() == null) {
                    return;
                }
                AdResult<?> adResult = loader.getAdResult();
                final JSONObject adData = adResult.toJson();
                try {
                    // Adds the key to the ad's JSON so the page can pass it back to
                    // registerNativeAd and nativeAdClick. The result is kept under the same key
                    // for those calls.
                    adData.put("nativeAdCallBackKey", key);
                } catch (JSONException e) {

                }

                mNativeADDataMap.put(key, adResult);
                if (handler != null) {
                    handler.complete("{\"status\":1,\"data\":" + adData.toString() + "}");
                }
            }

            @Override
            public void onAdFailed(String msg) {
                if (handler != null) {
                    // 用JSONObject拼装，避免msg中的引号破坏JSON
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", -1);
                        result.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.complete(result.toString());
                }
            }
        }, null, item.getAdId());
        // The loader is stored before load, so a callback that fires during load already finds it
        // in the map.
        mAdLoaderMap.put(key, adLoader);
        adLoader.load();
    }

    @JavascriptInterface
    @Override
    public void registerNativeAd(final JSONObject json) {
        if (json == null) {
            return;
        }
        // Does nothing for a key with no loaded result, for example when loading failed or the key
        // came from before destory cleared the map.
        final String key = json.optString("nativeAdCallBackKey");
        final AdResult<?> adResult = mNativeADDataMap.get(key);
        if (adResult == null) {
            return;
        }

        MainThreadHelper.runOnUiThread(() -> {
            WebJsBridge container = getContainer();
            if (container == null || mContext == null) {
                return;
            }

            // One registration per key: a second call finds the existing view and stops, so the ad
            // result is not registered again.
            View clickReg = mNativeAdRegViewMap.get(key);
            if (clickReg != null) {
                return;
            }

            clickReg = new View(mContext);
            mNativeAdRegViewMap.put(key, clickReg);

            ViewGroup nativeAdGroup = container.getNativeAdGroup();
            // The hidden view and the container's native ad group are handed to the ad result.
            // nativeAdClick later clicks that view on the page's behalf.
            adResult.registerView(nativeAdGroup, clickReg);
        }, false);

    }

    @JavascriptInterface
    @Override
    public void nativeAdClick(final JSONObject json) {
        if (json == null) {
            return;
        }
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers first, so a click works even if the page never called
                // registerNativeAd. It then clicks the view stored for the key, if one exists.
                registerNativeAd(json);
                final String key = json.optString("nativeAdCallBackKey");
                View clickReg = mNativeAdRegViewMap.get(key);
                if (clickReg != null) {
                    clickReg.performClick();
                }
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void showVideoAdTip(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        // optJSONArray yields null when data is missing or is not an array, and that null is
        // passed to show as-is.
        MainThreadHelper.runOnUiThread(() -> VideoAdTipManager.getInstance(mContext)
                .show(json.optJSONArray("data")));
    }

    @Override
    @JavascriptInterface
    public void hideVideoAdTip(JSONObject json) throws Exception {
        MainThreadHelper.runOnUiThread(() -> VideoAdTipManager.getInstance(mContext).hide());
    }

    @Override
    @JavascriptInterface
    public void showRewardView(JSONObject json) throws Exception {
        // A null argument gives a null bean, which is still passed to the container on the main
        // thread.
        final AdModuleExcitationBean bean = json != null
                ? JSON.parseObject(json.toString(), AdModuleExcitationBean.class) : null;
        MainThreadHelper.runOnUiThread(() -> {
            WebJsBridge container = getContainer();
            if (container != null) {
                container.showRewardView(bean);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showExitRewardView(JSONObject json) throws Exception {
        final AdModuleExcitationBean bean = json != null
                ? JSON.parseObject(json.toString(), AdModuleExcitationBean.class) : null;
        MainThreadHelper.runOnUiThread(() -> {
            WebJsBridge container = getContainer();
            if (container != null) {
                container.showExitRewardView(bean);
            }
        });
    }

    @Override
    public void destory() {
        // Cancels any pending login first, so its handler is not completed after the page is gone.
        if (loginByWechatEventManager != null) {
            loginByWechatEventManager.cancel();
        }
        // The flag is raised before the context and web view reference go away. Callbacks that
        // test isDestory then return before touching either.
        isDestory = true;
        if (webViewReference != null) {
            webViewReference.clear();
        }
        webViewReference = null;
        // With the context null, the posted toast and clipboard runnables return early instead of
        // using a dead context.
        mContext = null;
        // 视频激励
        if (mAdWorkers != null) {
            for (AdWorker worker : mAdWorkers.values()) {
                if (worker != null)
                    worker.destroy();
            }
            mAdWorkers.clear();
            // Set to null, not just cleared, which loadAdSdk and showAd rely on to ignore late
            // calls.
            mAdWorkers = null;
        }
        // 自加广告
        if (mAdWorkersForNative != null) {
            for (AdWorker worker : mAdWorkersForNative.values()) {
                worker.destroy();
            }
            // Cleared but kept, so hideAdView's null test passes and its map lookups return null.
            mAdWorkersForNative.clear();
        }
        // 注册的View
        if (mNativeAdRegViewMap != null) {
            mNativeAdRegViewMap.clear();
        }
        // 数据
        if (mNativeADDataMap != null) {
            mNativeADDataMap.clear();
        }
        // loader
        if (mAdLoaderMap != null) {
            for (BaseAdLoader loader : mAdLoaderMap.values()) {
                if (loader != null) {
                    loader.destroy();
                }
            }
            mAdLoaderMap.clear();
        }
    }

    @JavascriptInterface
    @Override
    public void refreshWebViewSize(JSONObject json) {
    }

    @JavascriptInterface
    public void finish(JSONObject json) {
        // Only an Activity context can finish. With another context, or after destory set it to
        // null, nothing happens.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @JavascriptInterface
    public void clearAllCache(JSONObject json) {
        CacheUtil.clearCache(mContext);
        ToastUtil.show(mContext, "缓存清理完成");
    }

    @JavascriptInterface
    public String getTotalCacheSize(JSONObject json) {
        try {
            // Any failure while measuring the cache returns "0" instead of propagating to the
            // page.
            return CacheUtil.getCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @JavascriptInterface
    public boolean isDebug(JSONObject json) {
        return DebugFlags.isDebug();
    }

    @JavascriptInterface
    public String getAppVersionName(JSONObject json) {
        return AppUtils.getAppVersionName();
    }

    @JavascriptInterface
    @Override
    public String getPheadString(JSONObject json) {
        return HeaderBuilder.buildPhead(mContext).toString();
    }

    /**
     * 获取 状态栏高度
     */
    @JavascriptInterface
    public int getStatusBarHeight(JSONObject json) {
        // The status bar height is read in px and returned in dp, to match the units the page uses
        // for layout.
        return DisplayUtil.pxToDp(ResourceUtil.getStatusBarHeight(mContext.getResources()));
    }

    /**
     * 是否支持下拉刷新
     */
    @Override
    @JavascriptInterface
    public void enablePullToRefresh(JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing enable flag means false. Like the other enable methods, the value is read now
        // and applied to the container on the main thread.
        final boolean enable = json.optBoolean("enable", false);
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.enablePullToRefresh(enable);
                }
            }
        }, false);
    }

    /**
     * 登陆成功后是否刷新
     */
    @Override
    @JavascriptInterface
    public void enableReloadWhenLogin(JSONObject json) {
        if (json == null) {
            return;
        }
        final boolean enable = json.optBoolean("enable", false);
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.enableReloadWhenLogin(enable);
                }
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void enableOnResumeOnPause(JSONObject json) {
        if (json == null) {
            return;
        }
        final boolean enable = json.optBoolean("enable", false);
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.enableOnResumeOnPause(enable);
                }
            }
        }, false);
    }

    @JavascriptInterface
    @Override
    public void enableOnBackpressed(JSONObject json) {
        if (json == null) {
            return;
        }
        final boolean enable = json.optBoolean("enable", false);
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.enableOnBackPressed(enable);
                }
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void close(JSONObject json) {
        WebJsBridge container = getContainer();
        if (container != null) {
            container.close();
        }
    }

    @Override
    @JavascriptInterface
    public void toast(JSONObject json) {
        if (json == null) {
            return;
        }

        final String text = json.optString("text");
        if (TextUtils.isEmpty(text)) {
            return;
        }

        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The context is checked again inside the runnable because destory may set it to
                // null between posting and running.
                if (mContext == null) {
                    return;
                }
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void copyToClipboard(JSONObject json) {
        if (json == null) {
            return;
        }
        final String content = json.optString("content");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                // The clipboard service is fetched from the context each time; empty content never
                // reaches this point.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void getClipboardText(JSONObject json, final CompletionHandler handler) {
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                try {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    JSONObject json = new JSONObject();
                    // The current clipboard text is read on the main thread and returned under
                    // clipboardText. A failure is only logged, so the handler does not complete in
                    // that case.
                    json.put("clipboardText", cmb.getText());
                    handler.complete(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void launch(JSONObject json) {
        if (json == null)
            return;
        final String param = json.optString("param");
        if (TextUtils.isEmpty(param))
            return;

        try {
            // param is parsed as a route URI and navigated with ARouter. A bad URI or a navigation
            // failure is logged, not reported to the page.
            ARouter.getInstance().build(Uri.parse(param)).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动本地的APP
     */
    @Override
    @JavascriptInterface
    public void launchApp(JSONObject json, CompletionHandler handler) {
        // Every path completes the handler. A null argument or empty pkgname gives status 0;
        // otherwise status is 1 when the launch succeeded and 0 when it did not.
        JSONObject data = new JSONObject();
        if (json == null) {
            try {
                data.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(data.toString());
            return;
        }
        final String packageName = json.optString("pkgname");
        if (TextUtils.isEmpty(packageName)) {
            try {
                data.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(data.toString());
            return;
        }
        boolean launch = AppInfoUtil.launchApp(mContext, packageName);
        try {
            data.put("status", launch ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(data.toString());
    }

    @Override
    @JavascriptInterface
    public void reload(JSONObject json) {
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge container = getContainer();
                if (container != null) {
                    container.reload();
                }
            }
        });
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(JSONObject json, final CompletionHandler handler) {
        JSONObject data = new JSONObject();
        // In debug builds the raw share parameters are logged before the null check, so a null
        // argument logs "null".
        if (DebugFlags.isDebug()) {
            Log.e("UMLog_Social", String.valueOf(json));
        }
        if (json == null) {
            try {
                data.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(data.toString());
            return;
        }

        // The full JSON is handed to ShareManager. The result is status 1 on success, and 0 on
        // error or cancel, or when the argument is null.
        ShareManager.getInstance().setParams(json.toString()).share(getActivity(), new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (DebugFlags.isDebug()) {
                    Log.e("UMLog_Social", "分享开始");
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (DebugFlags.isDebug()) {
                    Log.e("UMLog_Social", "分享成功");
                }
                handler.complete("{\"status\":1}");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (DebugFlags.isDebug()) {
                    Log.e("UMLog_Social", "分享失败");
                }
                handler.complete("{\"status\":0}");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (DebugFlags.isDebug()) {
                    Log.e("UMLog_Social", "分享取消");
                }
                handler.complete("{\"status\":0}");
            }
        });
    }

    @JavascriptInterface
    @Override
    public void downloadFile(final String name, final String downloadUrl) {
        if (mContext == null) {
            return;
        }

        if (downloadUrl == null || TextUtils.isEmpty(downloadUrl.trim())) {
            return;
        }
        DownloadHelper.getInstance(mContext).startDownload(name, downloadUrl, null, false);
        // The download start is recorded as an event under the app name before the toast appears.
        AppInfoUtil.recordEvent(WxConfig.EVENT_KEY, mContext, name, name + "开始下载");

        // The toast is shown directly when already on the main looper; otherwise it is posted
        // there, since a toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, "应用安装包已经开始下载，您可以在通知栏点击暂停", Toast.LENGTH_LONG).show();
        } else {
            BackgroundTaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "应用安装包已经开始下载，您可以在通知栏点击暂停", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @JavascriptInterface
    public void getLastPageInfo(JSONObject json, final CompletionHandler handler) {
        // Reads the title and url from PageInfoHolder on the main thread. A JSON failure still
        // completes the handler with whatever was put.
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("title", PageInfoHolder.getInstance().getTitle());
                    result.put("url", PageInfoHolder.getInstance().getUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.complete(result.toString());
            }
        }, false);
    }

    /**
     * 检测通知栏开关
     */
    @Override
    @JavascriptInterface
    public void isNotificationEnabled(JSONObject json, CompletionHandler handler) throws JSONException {
        JSONObject data = new JSONObject();
        // status is 1 when notifications are enabled for the app and 0 otherwise.
        data.put("status", NotificationUtil.isEnabled(mContext) ? 1 : 0);
        handler.complete(data.toString());
    }

    /**
     * 打开系统通知栏设置页面
     */
    @Override
    @JavascriptInterface
    public void openNotification(JSONObject json) {
        NotificationUtil.openSettings(mContext);
    }

    @Override
    @JavascriptInterface
    public void setActionButtons(final JSONObject jsonObject) {
        // The container must implement WebPageCallback, or the cast throws on the main thread. The
        // whole object is passed on as a string.
        BackgroundTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WebPageCallback) getContainer()).setActionButtons(jsonObject.toString());
            }
        }, false);
    }

    @JavascriptInterface
    public void getUserInfo(JSONObject json, final CompletionHandler handler) {
        // isUpdate true always fetches from the server. Otherwise the cached user is returned,
        // with a fetch only when no cache exists. Each fetched user is saved before it is
        // returned.
        final boolean isUpdate = json.optBoolean("isUpdate", false);
        final JSONObject result = new JSONObject();
        if (isUpdate) {
            final AccountApi accountApi = new AccountApi(mContext);
            accountApi.fetchUserInfo(null, new NetworkResultHelper<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    handleUserInfo(userInfo);
                }

                private void handleUserInfo(UserInfo userInfo) {
                    UserManager.saveUserInfo(userInfo);
                    try {
                        result.put("userInfo", new JSONObject(JSON.toJSONString(userInfo)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.complete(result.toString());
                }

                @Override
                public void onFail(CommonServerError error) {
                    // On failure the handler completes with an empty object, with no userInfo key
                    // and no status field.
                    handler.complete(result.toString());
                }
            });
        } else {
            UserInfo cacheUserInfo = UserManager.getUserInfo();
            if (cacheUserInfo != null) {
                try {
                    result.put("userInfo", new JSONObject(JSON.toJSONString(cacheUserInfo)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.complete(result.toString());
            } else {
                final AccountApi accountApi = new AccountApi(mContext);
                accountApi.fetchUserInfo(null, new NetworkResultHelper<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        handleUserInfo(userInfo);
                    }

                    private void handleUserInfo(UserInfo userInfo) {
                        UserManager.saveUserInfo(userInfo);
                        try {
                            result.put("userInfo", new JSONObject(JSON.toJSONString(userInfo)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.complete(result.toString());
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        handler.complete(result.toString());
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public boolean isLogin(JSONObject json) {
        // Logged in means a non-empty stored token; the argument is ignored.
        return !TextUtils.isEmpty(UserManager.getToken(mContext));
    }

    @JavascriptInterface
    public int getLiuHaiHeight(JSONObject json) {
        // Passes the current activity, which is null when there is no container, to the notch
        // height helper.
        return StatusBarHelper.getNotchHeight(getActivity());
    }

    @JavascriptInterface
    public void LoginByWechat(JSONObject json, CompletionHandler handler) {
        if (loginByWechatEventManager != null) {
            loginByWechatEventManager.cancel();
        }
        loginByWechatEventManager = new WechatLoginManager(handler);
        // Opens the login route with a SAEvent extra and records a tap event. The result reaches
        // the page later through the manager that holds the handler.
        ARouter.getInstance().build("/account/login").withString("SAEvent", "Game_dz").navigation();
        PageStatHelper.track("立即绑定点击");
    }

    @JavascriptInterface
    public void logout(JSONObject json, CompletionHandler handler) {
        AccountApi accountApi = new AccountApi(mContext);
        JSONObject body = new JSONObject();
        // Local user info is cleared only after the server accepts the logout; a failed call
        // leaves it in place and answers status -1.
        accountApi.logout(body, new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object data) {
                UserManager.clearUserInfo();
                JSONObject resp = new JSONObject();
                try {
                    resp.put("status", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.complete(resp.toString());
            }

            @Override
            public void onFail(CommonServerError error) {
                JSONObject resp = new JSONObject();
                try {
                    resp.put("status", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.complete(resp.toString());
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getCurrentStep(JSONObject json, final CompletionHandler handler) throws Exception {
        // Answers an empty object when the step supplier is not configured; otherwise the
        // supplier's string goes under currentStepData.
        if (SdkCore.getParams() == null ||
                SdkCore.getParams().getStepDataSupplier() == null) {
            handler.complete(new JSONObject().toString());
            return;
        }
        String currentStep = SdkCore.getParams().getStepDataSupplier().get();
        JSONObject result = new JSONObject();
        result.put("currentStepData", currentStep);
        handler.complete(result.toString());
    }

    @Override
    @JavascriptInterface
    public void getNetworkState(JSONObject json, CompletionHandler handler) throws Exception {
        handler.complete(NetworkUtil.getNetType(mContext));
    }

    @JavascriptInterface
    public void withdraw(JSONObject json, CompletionHandler handler) {
        final JSONObject result = new JSONObject();
        JSONObject param = new JSONObject();
        JSONObject amountJson = new JSONObject();
        try {
            // Builds {"data":{"amount":...}}. With no amount, org.json drops the null put, so the
            // request carries an empty data object.
            amountJson.put("amount", json.opt("amount"));
            param.put("data", amountJson);
            // Uses the top activity, not this bridge's context, so the request can still start
            // when mContext is null.
            AccountApi accountApi = new AccountApi(AppInfoUtil.getTopActivity());
            accountApi.withdraw(param, new NetworkResultHelper<RespWithdraw>() {
                @Override
                public void onSuccess(RespWithdraw data) {
                    handleWithdraw(data);
                }

                private void handleWithdraw(RespWithdraw data) {
                    try {
                        result.put("status", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.complete(result.toString());
                }

                @Override
                public void onFail(CommonServerError e) {
                    try {
                        result.put("status", -1);
                        // On code -1 for a live page, the error message is parsed as JSON and its
                        // data object is returned with status -1. If parsing fails, only status -1
                        // is sent.
                        if (!isDestory && e.getCode() == -1) {
                            JSONObject msg = new JSONObject(e.getLocalizedMessage());
                            JSONObject data = msg.getJSONObject("data");
                            result.put("data", data);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    handler.complete(result.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void howToPlay(JSONObject json) {
        // Shows a fixed how-to-play image in a dialog, passing 300 by 340 to setSize.
        new ImageDialog(mContext).setImage(R.drawable.mine_how_to_play).setSize(300, 340).show();
    }
}
