/*
 * Debug page for picking the server and web base URLs from two fixed choices and saving them
 * through ServerEnvStore. initView() checks the second choice in each group when the stored URL
 * matches it, then sets the radio labels, which are the values later saved. Saving also empties
 * the cached main content list and clears PermissionRecord.
 */
package com.quavafen.landlord.module.debug;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.debug.PermissionRecord;
import com.quavafen.landlord.business.net.account.ServerEnvStore;
import com.quavafen.landlord.business.utils.PreferenceHelper;

@Route(path = "/debug/switchEnvironment")
public class SwitchEnvironmentActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.switch_btn)
    Button switchBtn;
    @BindView(R.id.web_rb_1)
    RadioButton webRb1;
    @BindView(R.id.web_rb_2)
    RadioButton webRb2;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_switch_environment;
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    protected boolean isNeedTranslateBarInResume() {
        return false;
    }

    @Override
    protected void initView() {
        tvTitle.setText("切换环境（Debug模式才有）");
        // Only the second option is checked from stored state; any other stored URL leaves the
        // checked state as the layout defines it.
        if ("https://release.example/".equals(ServerEnvStore.getServerUrl(this))) {
            rb2.setChecked(true);
        }

        if ("https://release.example/".equals(ServerEnvStore.getWebUrl(this))) {
            webRb2.setChecked(true);
        }

        // The labels double as data: the save branch stores the trimmed text of whichever radio is
        // chosen.
        rb1.setText("https://staging.example/");
        rb2.setText("https://release.example/");
        webRb1.setText("https://staging.example/");
        webRb2.setText("https://release.example/");
    }


    @OnClick({R.id.img_back, R.id.rb1, R.id.rb2, R.id.switch_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb1:
                // Picking a server option also picks the matching web option, keeping the two in
                // step; the web radios are not bound here and can still be changed on their own.
                webRb1.setChecked(true);
                break;
            case R.id.rb2:
                webRb2.setChecked(true);
                break;
            case R.id.switch_btn:
                // If rb1 is not checked the second URL is saved, so having no server option
                // checked also saves the second one.
                if(rb1.isChecked()){
                    ServerEnvStore.setServerUrl(this, rb1.getText().toString().trim());
                } else {
                    ServerEnvStore.setServerUrl(this, rb2.getText().toString().trim());
                }

                if(webRb1.isChecked()){
                    ServerEnvStore.setWebUrl(this, webRb1.getText().toString().trim());
                }else{
                    ServerEnvStore.setWebUrl(this, webRb2.getText().toString().trim());
                }
                // Runs after both URLs are stored; the toast then asks for a manual restart, since
                // nothing here restarts the app.
                clearCacheWithSwitch();
                ToastUtil.show(this, "保存成功，请自行杀死重启");
                break;
            default:
                break;
        }
    }

    /** 环境切换清空缓存 */
    private void clearCacheWithSwitch() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(getApplicationContext());
        // 清楚主页加载缓存
        prefs.putString("main_content_list", "");
        prefs.commit();

        PermissionRecord.clear(getApplicationContext());
    }
}
