/*
 * Hosts a routed web page: the html extra is loaded into the WebView as its address, optionally
 * with a phead header, and the chrome client, WebViewClient and a 30-second main-looper timeout
 * share three load flags that choose between content and error views. As the WebPageCallback
 * behind BaseWebInterface, it lets page script switch on pull-to-refresh, reload-on-login,
 * lifecycle and back-press hooks. Page file-chooser requests open a photo dialog, launch gallery
 * or camera, and are answered from onActivityResult after off-thread image work. initView must
 * create the handler, timeout runnable and bridge before loadUrl runs.
 */
package com.quavafen.landlord.business.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.base.thread.BackgroundTaskExecutor;
import com.quavafen.landlord.base.util.ClipboardUtil;
import com.quavafen.landlord.base.util.ImageUtils;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.debug.DebugFlags;
import com.quavafen.landlord.business.dialog.CommonConfirmDialog;
import com.quavafen.landlord.business.dialog.PhotoSelectDialog;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.quavafen.landlord.business.qmui.StatusBarHelper;
import com.quavafen.landlord.business.stats.PageStatHelper;
import com.quavafen.landlord.business.view.MultipleStatusView;
import com.quavafen.landlord.business.view.ObservableWebView;
import com.quavafen.landlord.business.web.actionbarbutton.data.ActionBarButtonList;
import com.quavafen.landlord.business.web.actionbarbutton.view.ActionBarButtonRenderer;
import com.umeng.socialize.UMShareAPI;
import com.obraren.common.statusbar.BarTranslucentHelper;
import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;
import com.obraren.stepaward.business.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 通用webview
 */
@Route(path = "/web/CommonWebViewPage")
public class CommonWebViewActivity extends BaseActivity implements
        WebPageCallback,
        ProgressWebChromeClient.AdLoadingView {

    /**
     * Filled from the Intent extra of the same name. When it is non-empty it fixes the title bar
     * text, and onReceivedTitle then ignores page titles, including those from later navigations
     * once a page title has been adopted here.
     */
    @Autowired
    protected String title;
    /**
     * Passed to WebView.loadUrl as the address, both at start and on every reload, retry or
     * pull-to-refresh after an error.
     */
    @Autowired
    protected String html;
    /**
     * When true, loadUrl sends the phead JSON as a request header named phead; the injector keeps
     * true if the extra is absent.
     */
    @Autowired
    protected boolean withHead = true;
    /**
     * True hides the title bar and the status bar placeholder, and turns off bar translation in
     * isNeedTranslateBar.
     */
    @Autowired
    protected boolean isFullScreen = false;

    /**
     * When true, initBeforeContentView makes the status bar translucent and sets FLAG_FULLSCREEN
     * on the window.
     */
    @Autowired
    protected boolean isScreenFullScreen = true;

    /**
     * Script address added to the page head after every finished page, together with window.phead;
     * null or empty skips the injection.
     */
    @Autowired
    protected String injectJS;

    /**
     * Hides the navigation bar during setup and again on every window focus gain.
     */
    @Autowired
    protected boolean isHideNavBar = true;

    /**
     * Request codes that mark gallery and camera results; onActivityResult processes images only
     * for these two, while a RESULT_CANCELED with any code answers the pending chooser callbacks
     * with null.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 10000;
    public static final int REQUEST_CODE_CAPTURE_CAMERA = 10001;
    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;

    /*状态栏*/
    @BindView(R.id.fl_status_bar)
    View mStatusBar;
    /**
     * Title bar container whose height initView scales to the screen width and then extends by the
     * status bar height.
     */
    @BindView(R.id.ll_content)
    ViewGroup mTitleBar;
    //顶部进度条
    @BindView(R.id.pb_progress)
    ProgressBar mProgressBar;
    //菜单项
    @BindView(R.id.menu_container)
    LinearLayout mMenuContainer;

    //加载状态
    @BindView(R.id.vg_loading_container)
    View mViewLoading;

    /**
     * Main-looper handler created in initView; loadUrl schedules the timeout only once it exists.
     */
    private Handler handler;
    @BindView(R.id.wv_webview)
    ObservableWebView mWebview;
    /**
     * Bridge exposed to page JavaScript; loadUrl returns without loading while it is null, so
     * initWebview must run first.
     */
    private BaseWebInterface mWebAppInterface;
    /**
     * Created lazily by the first setActionButtons call, reused afterwards, and released in
     * onDestroy.
     */
    private ActionBarButtonRenderer mActionBarMenuController;

    /**
     * Milliseconds loadUrl waits before the timeout runnable marks the load failed and shows the
     * error view.
     */
    private final long LOAD_TIME_OUT = 30000;

    /**
     * Camera output name relative to the external storage root, set before the camera launches and
     * read back in onActivityResult to find the photo.
     */
    private String mCurImageName;

    /**
     * Single-Uri chooser callback stored by openFileChooserCallBack; it is answered by the photo
     * dialog's dismiss listener, by onActivityResult, or by its background image step.
     */
    private ValueCallback<Uri> mUploadMsg;

    /**
     * Multi-Uri chooser callback stored by showFileChooserCallBack; it is answered on the same
     * paths as mUploadMsg, but with an array.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private PhotoSelectDialog mPhotoDialog;
    //标识跳转到拍照页面
    private boolean mIsGotoChasePic;

    /**
     * 加载微信文章需要添加的字段
     */
    private boolean isNeedReloadShow;
    /**
     * 标识执行过完成刷新
     */
    private boolean isFinishReloadShow;

    /**
     * 登陆成功后是否重刷页面
     */
    protected boolean mWhenLoginReloadPage;

    /**
     * android onResume、onPause回调标识
     * true 回调，反之
     */
    protected boolean mCallbackWhenResumAndPause;

    /**
     * android 按下返回键时是否回调
     * true 回调，反之
     */
    protected boolean mCallbackBackPressed;

    /**
     * 页面加载状态标识
     */
    private boolean mLoadSuccess = false;
    /**
     * Set by the timeout runnable, so that the late progress-100 callback is consumed once and
     * does not replace the error view.
     */
    private boolean mHasTimeout = false;
    /**
     * Raised by WebViewClient errors, the timeout, or progress while offline. At progress 100 it
     * picks error or content, and it also steers pull-to-refresh and back-press handling.
     */
    private boolean mHasError = false;
    /**
     * Built in initView; when it runs it marks the load as timed out and failed, then shows the
     * error view.
     */
    private Runnable mTimeoutRunnable;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_web_activity;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returning to the window hides the navigation bar again, because the one-time
        // hiding at setup does not last after that.
        if (hasFocus && isHideNavBar) {
            BarUtils.setNavBarVisibility(this, false);
        }
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        // Full-screen mode makes the status bar translucent so the content is drawn underneath it.
        if(isScreenFullScreen) {
            StatusBarHelper.setTranslucent(this);
            // 声明全屏，覆盖到状态栏上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isHideNavBar) {
            BarUtils.setNavBarVisibility(this, false);
        }

        // Applies the status bar style for isFullScreen here, and onResume applies it again on
        // every return.
        BarTranslucentHelper.applyStatusBar(this, isFullScreen);
    }

    @Override
    protected boolean isNeedTranslateBar() {
        // Bars are translated only when the page is not full screen.
        return !isFullScreen;
    }

    @Override
    protected boolean IsUseEventBus() {
        // Returns true so that event bus delivery is used, which handleLoginEvent depends on to
        // receive LoginEvent posts.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if("".equals(title)){
            PageStatHelper.trackWebPage("",html);
        }
    }

    /**
     * Order matters here: the handler and the timeout runnable must exist before loadUrl, so the
     * timeout gets scheduled. initWebview must also create mWebAppInterface first, or loadUrl
     * returns without loading anything.
     */
    @Override
    protected void initView() {
        // Pull-to-refresh starts disabled; page script can turn it on through enablePullToRefresh.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);

        /*调整标题栏高度*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
            // Scales a 56-unit bar from a 375-wide design to the real width. For a 1080-pixel
            // screen, 56*1080/375 gives 161 after integer division, and the status bar height is
            // added next.
            params.height = 56 * ScreenUtils.getScreenWidth() / 375;
            int statusBarHeight = ClipboardUtil.getStatusBarHeight(this);
            params.height += statusBarHeight;
            mTitleBar.setLayoutParams(params);
        }
        // Full screen hides the title bar whatever the title is. Otherwise a non-empty title is
        // shown now, and an empty one is left for onReceivedTitle to fill.
        if (isFullScreen) {
            mTitleBar.setVisibility(View.GONE);
            mStatusBar.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        handler = new Handler(Looper.getMainLooper());
        // Runs LOAD_TIME_OUT ms after loadUrl unless progress reaches 100 first and removes it. It
        // sets both flags so that the later progress-100 callback leaves the error view in place.
        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mHasTimeout = true;
                mHasError = true;
                mMultipleStatusView.showError();
            }
        };
        initWebview();
        initListener();

        loadUrl();
        checkWechatArticle();
    }

    /**
     * With a non-empty html whose check passes, shows the loading overlay and arms the extra
     * reload pass. The progress handler then reloads once at the first completion and hides the
     * overlay at the next one.
     */
    private void checkWechatArticle() {
        if (TextUtils.isEmpty(html))
            return;
        isNeedReloadShow = html.contains("");
        if (isNeedReloadShow) {
            mViewLoading.setVisibility(View.VISIBLE);
        }
    }

    private void initWebview() {
        mWebview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Fixing text zoom at 100 percent keeps the page layout independent of the system font
        // size setting.
        mWebview.getSettings().setTextZoom(100);
        // The bridge receives this activity as its WebPageCallback, which is how page scripts
        // reach the enable, reload and chooser methods below.
        mWebAppInterface = new BaseWebInterface(this, mWebview, this);
        mWebview.setJavascriptInterface(mWebAppInterface);
        WebViewJsUtil.initWebViewSettings(getApplicationContext(), mWebview, DebugFlags.isDebug());

        ProgressWebChromeClient mWebChromeClient = new ProgressWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                refreshProgess(newProgress);
                // Progress 100 settles the load. A timed-out load only clears its flag, leaving
                // the error view, the progress bar and the overlay as they are; otherwise
                // mHasError chooses between the error and content views.
                if (newProgress >= 100) {
                    if (mHasTimeout) {
                        mHasTimeout = false;
                        return;
                    }
                    if (!mHasError) {
                        mLoadSuccess = true;
                        mMultipleStatusView.showContent();
                    } else {
                        mMultipleStatusView.showError();
                    }
                    // 微信文章额外加载页面
                    if (isNeedReloadShow) {
                        // The first completion starts a full reload and records that it was done,
                        // and the reload's own completion hides the overlay. Because reload goes
                        // through loadUrl, it also resets the flags and restarts the timeout.
                        if (isFinishReloadShow) {
                            mViewLoading.setVisibility(View.GONE);
                        } else {
                            reload();
                            isFinishReloadShow = true;
                        }
                    }

                    mProgressBar.setVisibility(View.GONE);
                    // Removes the pending timeout, since this load has finished; left in place, it
                    // would later switch the page to the error view.
                    if (handler != null && mTimeoutRunnable != null) {
                        handler.removeCallbacks(mTimeoutRunnable);
                    }

                } else if (!ClipboardUtil.isNetworkConnected(getApplicationContext())) {
                    // 根据progress添加网络错误检测
                    mHasError = true;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title from the Intent or from an earlier page takes priority; a new page title
                // is used only while the stored one is empty.
                if (!TextUtils.isEmpty(CommonWebViewActivity.this.title)) {
                    return;
                }
                // For ordinary URLs the page title is shown and also stored, so later page titles
                // are ignored.
                if (!WebViewJsUtil.isSpecialUrl(view.getUrl())) {
                    mTitleTv.setText(title);
                    CommonWebViewActivity.this.title = title;
                    return;
                }

                // The stored title is always empty at this point. A non-empty page title is
                // therefore stored and shown, while an empty one only puts the empty stored title
                // back on the bar.
                if (TextUtils.isEmpty(CommonWebViewActivity.this.title) && !TextUtils.isEmpty(title)) {
                    CommonWebViewActivity.this.title = title;
                    mTitleTv.setText(CommonWebViewActivity.this.title);
                } else {
                    mTitleTv.setText(CommonWebViewActivity.this.title);
                }
            }
        };
        mWebview.setWebChromeClient(mWebChromeClient);

        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that WebViewJsUtil handles itself stop here. Every other URL is loaded in
                // this WebView, with the success and error flags reset so the progress handler
                // judges the new page afresh.
                if (WebViewJsUtil.handleCustomUrl(CommonWebViewActivity.this, url)) {
                    return true;
                }

                mLoadSuccess = false;
                mHasError = false;
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error only marks the load failed; the switch to the error view waits for
                // progress 100.
                mHasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the request, so such pages never load. This
                // handler parameter shadows the activity's handler field.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the top progress bar from zero; progress 100 hides it
                // again.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!TextUtils.isEmpty(injectJS)) {
                    // Double quotes in the phead JSON become single quotes, so {"a":"b"} turns
                    // into {'a':'b'}, which is still a valid JavaScript object literal for
                    // window.phead. The script tag that loads injectJS is then appended to the
                    // head.
                    String command = "window.phead=" + HeaderBuilder.buildPhead(CommonWebViewActivity.this).toString().replace("\"", "'") + ";";
                    command = command + "var newscript = document.createElement(\"script\");";
                    command = command + "newscript.src=\"" + injectJS + "\";";
                    command = command + "newscript.id=\"xmiles\";";
                    command = command + "document.getElementsByTagName('head')[0].appendChild(newscript);";
                    webView.loadUrl("javascript:" + command);
                }
            }
        };
        mWebview.setWebViewClient(mWebViewClient);

    }

    private void initListener() {
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                final CommonConfirmDialog confirmDialog = new CommonConfirmDialog(CommonWebViewActivity.this);
                String fileName = "";
                if (url != null) {
                    String[] split = url.split("/");
                    for (String fn : split) {
                        if (!TextUtils.isEmpty(fn) && fn.contains(".apk")) {
                            fileName = fn.substring(0, fn.indexOf(".apk") + ".apk".length());
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(contentDisposition)) {
                    //从Content-Disposition中获取文件名
                    String content = "filename=";
                    int startIndex = contentDisposition.indexOf(content);
                    // Falls back to Content-Disposition. For attachment; filename="a b.zip";
                    // size=3 it takes the text after filename= up to the next semicolon with the
                    // quotes removed, giving a b.zip.
                    if (startIndex >= 0) {
                        // The name ends at the next parameter and may be quoted
                        fileName = contentDisposition.substring(startIndex + content.length())
                                .split(";")[0].replace("\"", "").trim();
                    }
                }
                try {
                    // Decodes percent escapes such as %20 and turns + into a space. A malformed
                    // escape throws, is caught, and leaves the name undecoded.
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                } catch (Exception ignored) {
                }
                // The host is shown in the confirmation dialog; it is an empty string when url is
                // null.
                String host = url != null ? Uri.parse(url).getHost() : "";
                confirmDialog.setIcon("icon_tips");
                confirmDialog.setContent(String.format("", host,
                        !TextUtils.isEmpty(fileName) ? "(" + fileName + ")" : ""));
                confirmDialog.setConfirmText("");
                confirmDialog.setCancelText("");

                final String finalFileName = fileName;
                confirmDialog.setListener(new CommonConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The download starts only after the user confirms. An exception from
                        // downloadFile is swallowed and the dialog still closes.
                        try {
                            mWebAppInterface.downloadFile(finalFileName, url);
                        } catch (Exception ignored) {
                        }
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the page fully after an error; otherwise it only calls
                // the page's refresh() function.
                reFreshData();
            }
        });

        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry on the error view runs a full load with a fresh timeout.
                loadUrl();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

///////////////////////////////////////////////////////////////////////////
// WebPageCallBack
///////////////////////////////////////////////////////////////////////////

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getWebviewTitle() {
        // Returns the Intent title or the page title adopted by onReceivedTitle; it can be null.
        return title;
    }

    @Override
    public void enablePullToRefresh(boolean isEnable) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(isEnable);
        }
    }

    @Override
    public void enableReloadWhenLogin(boolean isEnable) {
        // Read by handleLoginEvent to decide whether a login change also reloads the page.
        this.mWhenLoginReloadPage = isEnable;
    }

    @Override
    public void enableOnResumeOnPause(boolean isEnable) {
        // Gates the javascript:onResume() and onPause() calls made in the lifecycle methods.
        this.mCallbackWhenResumAndPause = isEnable;
    }

    @Override
    public void enableOnBackPressed(boolean isEnable) {
        // When set, back presses go to the page's onBackPressed() function, but only after a load
        // that succeeded without error.
        this.mCallbackBackPressed = isEnable;
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void showLoadingPage() {

    }

    @Override
    public void hideLoadingPage() {

    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void reload() {
        // Reloads go through loadUrl, so they reset the load flags, send the headers again and
        // restart the timeout.
        loadUrl();
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public ViewGroup getNativeAdGroup() {
        return null;
    }

    @Override
    public void showRewardView(AdModuleExcitationBean adModuleExcitationBean) {

    }

    @Override
    public void showExitRewardView(AdModuleExcitationBean adModuleExcitationBean) {

    }

    @Override
    public void setActionButtons(String actions) {
        // Does nothing once the activity is destroyed.
        if (isDestroy) {
            return;
        }
        if (mActionBarMenuController == null) {
            mActionBarMenuController = new ActionBarButtonRenderer(getApplicationContext());
        }
        // actions is a JSON string parsed into ActionBarButtonList; the list, the menu container
        // and the web view are then handed to the single renderer.
        ActionBarButtonList buttonList = JSON.parseObject(actions, ActionBarButtonList.class);
        mActionBarMenuController.render(buttonList, mMenuContainer, mWebview);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Keeps the page's callback until the dialog, or the later activity result, answers it.
        mUploadMsg = uploadMsg;
        showPhotoDialog();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg) {
        mUploadMsg5Plus = uploadMsg;
        showPhotoDialog();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public void updateTipStatus(int status) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page lifecycle hooks run only if the page opted in through enableOnResumeOnPause.
        if (mCallbackWhenResumAndPause) {
            WebViewJsUtil.loadJs(mWebview, "javascript:onResume()");
        }
        BarTranslucentHelper.applyStatusBar(this, isFullScreen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCallbackWhenResumAndPause) {
            WebViewJsUtil.loadJs(mWebview, "javascript:onPause()");
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot change views after destruction, then releases
        // the bridge and the renderer before the base teardown.
        if (handler != null && mTimeoutRunnable != null) {
            handler.removeCallbacks(mTimeoutRunnable);
        }
        mWebAppInterface.destory();
        if (mActionBarMenuController != null) {
            mActionBarMenuController.release();
        }
        super.onDestroy();
    }

    /**
     * Builds the dialog once and reuses it afterwards. mIsGotoChasePic tells the dismiss listener
     * whether an image is on its way: showing the dialog clears it, and choosing camera or gallery
     * sets it. A dismissal without the flag answers both pending callbacks with null.
     */
    private void showPhotoDialog() {
        if (mPhotoDialog == null) {
            mPhotoDialog = new PhotoSelectDialog(getActivity());
            mPhotoDialog.setCancelable(true);
            mPhotoDialog.setOptions(getString(R.string.info_update_take_photo), getString(R.string.info_update_from_gallery));
            mPhotoDialog.setListener(new PhotoSelectDialog.PhotoSelectListener() {
                @Override
                public void onTakePhoto(String selecter) {
                    // 拍照
                    mIsGotoChasePic = true;
                    getImageFromCamera();
                    // cancel also dismisses the dialog, which runs the dismiss listener with the
                    // flag already set, so the callback is kept for onActivityResult.
                    mPhotoDialog.cancel();
                }

                @Override
                public void onPickPhoto(String selecter) {
                    //相册
                    mIsGotoChasePic = true;
                    getImageFromAlbum();
                    mPhotoDialog.cancel();
                }

                @Override
                public void onCancel() {
                    mIsGotoChasePic = false;
                    mPhotoDialog.cancel();
                }
            });

            mPhotoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    mIsGotoChasePic = false;
                }
            });

            mPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A cancelled or backed-out dialog ends the upload with null, so the page is
                    // not left waiting for a file.
                    if (!mIsGotoChasePic) {
                        try {
                            if (mUploadMsg != null) {
                                mUploadMsg.onReceiveValue(null);
                            }
                            if (mUploadMsg5Plus != null) {
                                mUploadMsg5Plus.onReceiveValue(null);
                            }

                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

        mPhotoDialog.show();
    }

    protected void getImageFromAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image arrives in onActivityResult under REQUEST_CODE_PICK_IMAGE.
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    protected void getImageFromCamera() {
        String sdcardState = Environment.getExternalStorageState();
        // The camera is launched only when external storage is mounted. The photo goes to a file
        // named /<current millis>.jpg under the storage root.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {

            mCurImageName = "/" + System.currentTimeMillis() + ".jpg";

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The same path is rebuilt in onActivityResult from mCurImageName to find the captured
            // file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mCurImageName)));
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A successful pick or capture is processed on a background thread: the image is decoded
        // through ImageUtils with 1280 limits and inserted into the media store. The resulting
        // content Uri is then handed back to the page on the UI thread.
        if ((requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_CAPTURE_CAMERA) && resultCode == RESULT_OK) {
            BackgroundTaskExecutor.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri getUri = null;
                        String imagePath = null;

                        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                            // A pick result without data leaves imagePath null, and the page is
                            // then answered with null.
                            if (data.getData() != null) {
                                imagePath = ImageUtils.getImagePath(getApplicationContext(), data.getData());
                            }
                        } else {
                            // The captured photo is looked up at the path built in
                            // getImageFromCamera.
                            String fileName = Environment.getExternalStorageDirectory() + mCurImageName;
                            File file = new File(fileName);
                            if (file.exists() && file.isFile()) {
                                imagePath = file.getPath();
                            }
                        }

                        Bitmap bitmap = null;
                        if (imagePath != null && (bitmap = ImageUtils.decodeBitmap(imagePath, 1280, 1280)) != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                            // The page receives the media store's content Uri, not the file path.
                            // If insertImage returns null, Uri.parse throws and the catch below
                            // answers null.
                            getUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                        }

                        // The page's callbacks are answered on the main thread, which also sets them
                        final Uri uri = getUri;
                        runOnUiThread(() -> {
                            if (mUploadMsg != null || mUploadMsg5Plus != null) {
                                // With an image, only one callback gets it, the single-Uri form
                                // first, and that callback is then cleared.
                                if (uri != null) {
                                    if (mUploadMsg != null) {
                                        mUploadMsg.onReceiveValue(uri);
                                        mUploadMsg = null;
                                    } else {
                                        mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                                        mUploadMsg5Plus = null;
                                    }
                                } else {
                                    if (mUploadMsg != null)
                                        mUploadMsg.onReceiveValue(null);
                                    if (mUploadMsg5Plus != null)
                                        mUploadMsg5Plus.onReceiveValue(null);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A failed image still answers the page, with no file, so its upload ends
                        runOnUiThread(() -> {
                            if (mUploadMsg != null)
                                mUploadMsg.onReceiveValue(null);
                            if (mUploadMsg5Plus != null)
                                mUploadMsg5Plus.onReceiveValue(null);
                        });
                    }
                }
            });
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled result with any request code answers the pending callbacks with null, so
            // the page's chooser completes.
            try {
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(null);
                }
                if (mUploadMsg5Plus != null) {
                    mUploadMsg5Plus.onReceiveValue(null);
                }

            } catch (Exception ignored) {
            }
        }
    }

    @OnClick({R.id.btn_back})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back button closes the activity directly and skips the page's onBackPressed hook.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshProgess(int progess) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progess);
        }
    }


    /**
     * Every load goes through here: initView, retry, reload, and pull-to-refresh after an error.
     * Removing the timeout before posting it again means repeated calls leave only one pending
     * timeout.
     */
    private void loadUrl() {
        if (mWebview == null || mWebAppInterface == null) {
            return;
        }
        mLoadSuccess = false;
        mHasError = false;
        mHasTimeout = false;
        mSmartRefreshLayout.finishRefresh();
        mMultipleStatusView.showLoading();

        if (handler != null && mTimeoutRunnable != null) {
            handler.removeCallbacks(mTimeoutRunnable);
            handler.postDelayed(mTimeoutRunnable, LOAD_TIME_OUT);
        }
        try {
            JSONObject headers = new JSONObject();
            HashMap<String, String> map = new HashMap<>();
            // Without withHead the JSON stays {} and the plain loadUrl is used; with it, the phead
            // JSON string is sent as a header named phead.
            if (withHead) {
                headers.put("phead", HeaderBuilder.buildPhead(getApplicationContext()));
                map.put("phead", HeaderBuilder.buildPhead(getApplicationContext()).toString());
            }
            String ret = headers.toString();
            if (TextUtils.isEmpty(ret) || ret.equals("{}")) {
                mWebview.loadUrl(html);
            } else {
                mWebview.loadUrl(html, map);
            }
        } catch (Exception e) {
            // A JSON failure is only printed, so the loading view stays until the timeout shows
            // the error view.
            e.printStackTrace();
        }

    }

    private void reFreshData() {

        if (mWebview != null) {
            // After an error the page is loaded from scratch; otherwise only the page's own
            // refresh() function runs.
            if (mHasError) {
                loadUrl();
            } else {
                WebViewJsUtil.loadJs(mWebview, "javascript:refresh()");
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (mCallbackBackPressed) {
            // The page handles back only when it opted in and the load succeeded without error; in
            // every other case the default back behavior runs.
            if (mWebview != null && mLoadSuccess && !mHasError) {
                WebViewJsUtil.loadJs(mWebview, "javascript:onBackPressed()");
                return;
            }
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Drops null events and any event that arrives after destruction.
        if (event == null || isDestroy) {
            return;
        }
        // Event codes 3, 4 and 6 are handled the same way: the page is reloaded if it asked for
        // that, then its loginStateChange() function is called. Any other code is ignored.
        switch (event.getWhat()) {

            case 3: {
                if (mWhenLoginReloadPage) {
                    reload();
                }
                //通知js登录状态改变
                WebViewJsUtil.loadJs(mWebview, "javascript:loginStateChange()");
                break;
            }

            case 4: {
                if (mWhenLoginReloadPage) {
                    reload();
                }
                //通知js登录状态改变
                WebViewJsUtil.loadJs(mWebview, "javascript:loginStateChange()");
                break;
            }

            case 6: {
                if (mWhenLoginReloadPage) {
                    reload();
                }
                //通知js登录状态改变
                WebViewJsUtil.loadJs(mWebview, "javascript:loginStateChange()");
                break;
            }
            default:
                break;
        }
    }
}
