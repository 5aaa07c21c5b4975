package com.quavafen.landlord.business.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the web page; hands the page's file choosers to its AdLoadingView.
 */
public class ProgressWebChromeClient extends WebChromeClient {

    private final AdLoadingView mAdLoadingView;

    public ProgressWebChromeClient(AdLoadingView adLoadingView) {
        mAdLoadingView = adLoadingView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mAdLoadingView.showFileChooserCallBack(filePathCallback);
        return true;
    }

    /**
     * File chooser of WebViews before Android 5.0 (not part of the public API, found by name)
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mAdLoadingView.openFileChooserCallBack(uploadMsg, acceptType);
    }

    public interface AdLoadingView {

        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg);
    }
}
