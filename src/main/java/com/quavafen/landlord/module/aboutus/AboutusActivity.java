/*
 * Shows the about page: the app name with a version string, the device id, and links to the user
 * agreement and privacy pages, with the follow-account row hidden for some channel builds. Tapping
 * the device id or the info title copies its text, while repeated taps on the page title count
 * down mShowChannelTipCount and, at zero, fill the info title with channel, device and SDK
 * details. A separate handler copies the app name and opens another app by its launcher component.
 */
package com.quavafen.landlord.module.aboutus;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.ClipboardUtil;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.channel.ChannelInfo;
import com.quavafen.landlord.business.channel.PromotionChannelUtil;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.quavafen.landlord.business.utils.ChannelCheck;
import com.quavafen.landlord.business.utils.DeviceIdUtil;
import com.obraren.sceneadsdk.global.SceneAdsGlobal;
import com.obraren.stepaward.push.service.GTPushReceiverIntentService;

import java.util.Locale;

@Route(path = "/main/AboutusPage")
public class AboutusActivity extends BaseActivity {
    @BindView(R.id.activity_info_title)
    TextView mAppNameTitle;
    @BindView(R.id.activity_aboutus_version)
    TextView mTvVersion;
    @BindView(R.id.activity_aboutus_device_id)
    TextView mTvDeviceId;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.activity_aboutus_focus_wechat)
    TextView mWechatTv;
    @BindView(R.id.activity_aboutus_title)
    TextView activityAboutusTitle;

    /**
     * Taps left before the channel details appear. From 8, taps one to four only decrement; taps
     * five to eight show toasts with 3, 2, 1 and 0; the ninth tap and every later one fill the
     * info title.
     */
    private int mShowChannelTipCount = 8;
    @Override
    protected void initView() {
        mTvTitle.setText(R.string.setting_about_us);
        // The app name is joined into the format pattern, giving the name followed by V1.1.8.
        mTvVersion.setText(String.format(Locale.CHINA,getString(R.string.app_name)+"V%s", "1.1.8"));
        mTvDeviceId.setText(String.format(Locale.CHINA,"ID: %s", DeviceIdUtil.getDeviceId(this)));
        if(ChannelCheck.isFruitVersion()){
            activityAboutusTitle.setText("种水果 卖现金");
        }
        // Either flag hides the follow-account row; the fruit build also gets its own page title
        // above.
        if(ChannelCheck.isWechatHidden() || ChannelCheck.isFruitVersion()){
            mWechatTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    protected boolean isNeedTranslateBarInResume() {
        return false;
    }



    private void toast(String message) {
        ToastUtil.show(getApplicationContext(),message);
    }

    @OnClick({R.id.img_back, R.id.activity_info_title ,R.id.activity_aboutus_title,R.id.activity_aboutus_device_id})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.activity_info_title:
                // Copies whatever the info title shows; while it is empty, copyTextViewContent
                // returns without copying or toasting.
                copyTextViewContent(mAppNameTitle);
                break;
            case R.id.activity_aboutus_title:
                if(mShowChannelTipCount == 0){
                    // Makes the info title visible and rewrites it on each tap from here on, so
                    // the values are read fresh every time.
                    mAppNameTitle.setVisibility(View.VISIBLE);
                    mAppNameTitle.setText(String.format("渠道：%s==%s 活动渠道：%s 设备:%s sdk版本:%s GT:%s BT：%s", ChannelInfo.getChannelName(this),ChannelInfo.getChannel(this),PromotionChannelUtil.getPromotionChannel(this), DeviceIdUtil.getDeviceId(this),String.valueOf(SceneAdsGlobal.sdkVersion), GTPushReceiverIntentService.clientId, ChannelInfo.getBtChannel(this)));
                }else {
                    mShowChannelTipCount--;
                    if(mShowChannelTipCount <=3 ){
                        toast(String.format(getString(R.string.show_channel_count),mShowChannelTipCount));
                    }
                }
                break;
            case R.id.activity_aboutus_device_id:
                copyTextViewContent(mTvDeviceId);
                break;
        }
    }

    private void copyTextViewContent(TextView textView) {
        // Null or empty text returns early, so no success toast appears when nothing was copied.
        if(textView == null || TextUtils.isEmpty(textView.getText())){
            return;
        }

        ClipboardUtil.copyText(this,textView.getText().toString());
        toast(getString(R.string.copy_success));
    }

    /**
     *  复制公众号信息并回到微信
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.activity_aboutus_focus_wechat) {
            String wechatNo =  getString(R.string.app_name);
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Puts the app name on the clipboard with no label before switching apps.
            cmb.setPrimaryClip(ClipData.newPlainText(null, wechatNo));
            openWechat();
            ToastUtil.show(this,"复制公众号成功");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 启动到微信
     */
    private void openWechat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets a fixed launcher activity in another package; if it is not installed,
            // startActivity throws ActivityNotFoundException, caught below.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task rather than on top of this page's
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this,"请安装微信");
        }
    }

    public void goToUserProtocol(View view){
        // Both legal links open the common web page route with a title built from the app name and
        // a HeaderBuilder URL that differs only in its page query value, 3 here and 2 for privacy.
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                .withString("html", HeaderBuilder.getUrl("scenead_frontend_service/files/html/androidPage/index.html?page=3"))
                .navigation();
    }

    public void goToPrivacy(View view){
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                .withString("html",HeaderBuilder.getUrl("scenead_frontend_service/files/html/androidPage/index.html?page=2"))
                .navigation();
    }


}
