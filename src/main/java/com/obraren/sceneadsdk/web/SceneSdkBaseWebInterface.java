/*
 * Abstract base for a web page's JavaScript bridge. It keeps the context, a weak reference to the
 * WebView and the WebJsBridge container, and declares the methods a concrete bridge must
 * implement. Methods that take a CompletionHandler answer the page asynchronously, methods that
 * return a String answer at once, and the rest act without a reply. destory clears the WebView
 * reference and sets isDestory for subclasses to check.
 */
package com.obraren.sceneadsdk.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

import wendu.dsbridge.CompletionHandler;

/**
 * Base of a page's JS bridge: holds the page's context, web view and container, and declares the
 * JS methods every bridge answers.
 */
public abstract class SceneSdkBaseWebInterface {

    protected Context mContext;
    /**
     * The reference is weak, so the bridge does not keep a destroyed WebView alive, and getWebView
     * may return null at any time.
     */
    protected WeakReference<WebView> webViewReference;
    /**
     * Set only by destory and never reset.
     */
    protected boolean isDestory;

    /**
     * May be null, in which case getActivity returns null.
     */
    private final WebJsBridge mContainer;

    public SceneSdkBaseWebInterface(Context context, WebView webView, WebJsBridge container) {
        mContext = context;
        webViewReference = new WeakReference<>(webView);
        mContainer = container;
    }

    protected WebJsBridge getContainer() {
        return mContainer;
    }

    protected Activity getActivity() {
        return mContainer != null ? mContainer.getActivity() : null;
    }

    protected WebView getWebView() {
        return webViewReference != null ? webViewReference.get() : null;
    }

    public void destory() {
        isDestory = true;
        // clear drops the WebView at once instead of waiting for it to be collected.
        if (webViewReference != null) {
            webViewReference.clear();
        }
    }

    /**
     * Returns its answer to the page directly, unlike the methods that reply through a
     * CompletionHandler.
     */
    public abstract String getAdheadString(JSONObject data) throws JSONException;

    /**
     * Declared to throw Exception, so an implementation may fail with any checked exception while
     * signing; the reply goes through handler.
     */
    public abstract void signRequestBody(JSONObject param, CompletionHandler handler) throws Exception;

    public abstract void enableUploadAdSdkStatistic(JSONObject json) throws JSONException;

    public abstract void launchMini(JSONObject json) throws JSONException;

    public abstract String getSceneSDKStatusString(JSONObject json) throws JSONException;

    public abstract void showLoadingPage(JSONObject json) throws JSONException;

    public abstract void hideLoadingPage(JSONObject json) throws JSONException;

    public abstract void showLoadingDialog(JSONObject json) throws JSONException;

    public abstract void hideLoadingDialog(JSONObject json) throws JSONException;

    public abstract void pullToRefresh(JSONObject json) throws JSONException;

    public abstract void onRefreshComplete(JSONObject json) throws JSONException;

    /**
     * The reply goes through handler, so the page gets its answer whenever the implementation
     * calls it, not when this method returns.
     */
    public abstract void isAppInstall(JSONObject json, CompletionHandler handler) throws JSONException;

    public abstract void openWheelPage(JSONObject json, CompletionHandler handler) throws JSONException;

    /**
     * Unlike most handler-based methods here, it declares no checked exception, so an
     * implementation must handle its own errors.
     */
    public abstract void login(JSONObject json, CompletionHandler handler);

    public abstract void showGeneralWinningDialog(JSONObject json) throws JSONException;

    public abstract void openOfferWall(JSONObject json) throws JSONException;

    public abstract void launchSceneSdkPage(JSONObject json) throws JSONException;

    public abstract void zjtxNewUserDialog(JSONObject json) throws JSONException;

    public abstract void setSceneSdkStartFrom(JSONObject json) throws JSONException;

    public abstract void getNetType(JSONObject json, CompletionHandler handler);

    /**
     * One of two downloadFile overloads; this one takes the page's JSON arguments.
     */
    public abstract void downloadFile(JSONObject json);

    /**
     * The answer goes through handler; the method throws JSONException when the arguments cannot
     * be read.
     */
    public abstract void isDownloadFinish(JSONObject json, CompletionHandler handler) throws JSONException;

    public abstract void changeGoldCoinsAmount(JSONObject json);

    public abstract void updateTipStatus(JSONObject json) throws JSONException;

    public abstract void checkPermission(JSONObject json, CompletionHandler handler) throws JSONException;

    public abstract void requestPermission(JSONObject json, CompletionHandler handler) throws JSONException;

    /**
     * Declared to throw Exception, so any checked failure while handling the message reaches the
     * caller.
     */
    public abstract void sendMessage(JSONObject json) throws Exception;

    public abstract void loadAdSdk(JSONObject json, CompletionHandler handler) throws JSONException;

    public abstract void showAd(JSONObject json) throws JSONException;

    public abstract void loadAdView(JSONObject json) throws JSONException;

    public abstract void showAdView(JSONObject json) throws JSONException;

    public abstract void hideAdView(JSONObject json) throws JSONException;

    /**
     * Loads ad data and replies through handler; any checked exception may propagate.
     */
    public abstract void loadNativeAdData(JSONObject json, CompletionHandler handler) throws Exception;

    public abstract void registerNativeAd(JSONObject json);

    public abstract void nativeAdClick(JSONObject json);

    /**
     * Pairs with hideVideoAdTip, which takes the tip down again.
     */
    public abstract void showVideoAdTip(JSONObject json) throws Exception;

    public abstract void hideVideoAdTip(JSONObject json) throws Exception;

    public abstract void showRewardView(JSONObject json) throws Exception;

    public abstract void showExitRewardView(JSONObject json) throws Exception;

    public abstract void refreshWebViewSize(JSONObject json);

    public abstract String getPheadString(JSONObject json);

    public abstract void enablePullToRefresh(JSONObject json);

    public abstract void enableReloadWhenLogin(JSONObject json);

    public abstract void enableOnResumeOnPause(JSONObject json);

    public abstract void enableOnBackpressed(JSONObject json);

    public abstract void close(JSONObject json);

    public abstract void toast(JSONObject json);

    public abstract void copyToClipboard(JSONObject json);

    public abstract void getClipboardText(JSONObject json, CompletionHandler handler);

    public abstract void launchApp(JSONObject json, CompletionHandler handler);

    public abstract void reload(JSONObject json);

    /**
     * The other downloadFile overload, taking the name and url directly instead of a JSON object.
     */
    public abstract void downloadFile(String name, String downloadUrl);

    public abstract void isNotificationEnabled(JSONObject json, CompletionHandler handler) throws JSONException;

    public abstract void openNotification(JSONObject json);

    public abstract void setActionButtons(JSONObject jsonObject);

    /**
     * Replies through handler and may fail with any checked exception.
     */
    public abstract void getCurrentStep(JSONObject json, CompletionHandler handler) throws Exception;

    public abstract void getNetworkState(JSONObject json, CompletionHandler handler) throws Exception;
}
