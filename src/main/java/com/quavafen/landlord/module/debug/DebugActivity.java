/*
 * Debug menu with three rows, each routing by ARouter path to another debug page: channel and
 * device settings (TestSettingActivity), server environment switching (SwitchEnvironmentActivity)
 * and header copying (DebugInfoActivity). The views are looked up in initView() and only then
 * given click listeners.
 */
package com.quavafen.landlord.module.debug;

import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.activity.BaseActivity;

@Route(path = "/debug/DebugActivity")
public class DebugActivity extends BaseActivity {
    private RelativeLayout mDebugChannel;
    private RelativeLayout mDebugSwitch;
    private RelativeLayout mDebugInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_debug;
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
        mDebugChannel = findViewById(R.id.debug_channel);
        mDebugSwitch = findViewById(R.id.debug_switch);
        mDebugInfo = findViewById(R.id.debug_info);

        // Listeners are attached after the findViewById calls, since they dereference those
        // fields.
        initListener();
    }

    private void initListener() {
        mDebugChannel.setOnClickListener(v -> {
            // Each click navigates first and then reports the click to the analytics helper.
            ARouter.getInstance().build("/debug/settingInfoPage").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mDebugSwitch.setOnClickListener(v -> {
            ARouter.getInstance().build("/debug/switchEnvironment").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mDebugInfo.setOnClickListener(v -> {
            ARouter.getInstance().build("/debug/DebugInfoActivity").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
