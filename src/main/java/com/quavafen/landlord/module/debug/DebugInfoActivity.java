/*
 * Debug page with two buttons that copy request header data to the clipboard: the app header from
 * HeaderBuilder.buildPhead and the ad header from AdHeaderUtil.build, each turned into text with
 * toString(). A short toast names which header was copied.
 */
package com.quavafen.landlord.module.debug;

import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.DebugCopyUtil;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.obraren.sceneadsdk.net.AdHeaderUtil;

@Route(path = "/debug/DebugInfoActivity")
public class DebugInfoActivity extends BaseActivity {
    private Button mBtnCopyPhead;
    private Button mBtnCopyAdhead;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_debug_info;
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
        mBtnCopyPhead = findViewById(R.id.btn_copy_phead);
        mBtnCopyAdhead = findViewById(R.id.btn_copy_adhead);

        initListener();
    }

    private void initListener() {
        mBtnCopyPhead.setOnClickListener(v -> {
            // The header is rebuilt on every tap, so the copy reflects current values rather than
            // those at page open.
            DebugCopyUtil.copyText(this, null, HeaderBuilder.buildPhead(this).toString());
            ToastUtil.show(this, "phead");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBtnCopyAdhead.setOnClickListener(v -> {
            // Same flow as above, using the ad SDK's header.
            DebugCopyUtil.copyText(this, null, AdHeaderUtil.build(this).toString());
            ToastUtil.show(this, "adhead");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
