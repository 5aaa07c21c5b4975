package com.quavafen.landlord.business.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

/**
 * WebView settings, JS calls into the page, and URLs the WebView itself cannot load.
 */
public class WebViewJsUtil {

    private static final String TAG = "WebViewJsUtil";
    private static final String JS_PREFIX = "javascript:";
    // Schemes the WebView loads itself; any other scheme (tel:, mailto:, weixin:, intent: …) is special
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript");

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewSettings(Context context, WebView webView, boolean debug) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the pages tell the app's WebView from a browser
        settings.setUserAgentString(settings.getUserAgentString() + " " + context.getPackageName());
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    public static boolean isSpecialUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !WEB_SCHEMES.contains(scheme.toLowerCase());
    }

    /**
     * Opens a special URL with the app that handles it.
     *
     * @return true when the URL is special (the WebView must not load it)
     */
    public static boolean handleCustomUrl(Activity activity, String url) {
        if (!isSpecialUrl(url)) {
            return false;
        }
        try {
            Intent intent;
            if (url.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            Log.w(TAG, "no app for " + url, e);
        }
        return true;
    }

    /**
     * Runs JS in the page; a leading "javascript:" is allowed.
     */
    public static void loadJs(WebView webView, String js) {
        if (webView == null || TextUtils.isEmpty(js)) {
            return;
        }
        if (js.startsWith(JS_PREFIX)) {
            js = js.substring(JS_PREFIX.length());
        }
        webView.evaluateJavascript(js, null);
    }

    /**
     * Loads a URL in the web view; a "javascript:" URL runs in the current page.
     */
    public static void loadUrl(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(JS_PREFIX)) {
            loadJs(webView, url);
        } else {
            webView.loadUrl(url);
        }
    }
}
