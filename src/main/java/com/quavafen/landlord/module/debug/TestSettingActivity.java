/*
 * Debug page for overriding the channel and device id used by the app. initView() fills two fields
 * with the current values; saving validates them, hands changed ones to PermissionRecord and
 * finishes with applyChanges(), while the dialog path clears PermissionRecord and refills the
 * fields with defaults. Either validation failure returns before applyChanges() and before the
 * success toast.
 */
package com.quavafen.landlord.module.debug;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.ClipboardUtil;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.channel.ChannelInfo;
import com.quavafen.landlord.business.debug.PermissionRecord;
import com.quavafen.landlord.business.utils.DeviceIdUtil;

import java.util.regex.Pattern;

@Route(path = "/debug/settingInfoPage")
public class TestSettingActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_setting_channel)
    EditText mEtSettingChannel;
    @BindView(R.id.et_setting_device)
    EditText mEtSettingDevice;

    @Override
    protected void initView() {
        mTvTitle.setText("测试数据修改");
        mEtSettingChannel.setText(String.valueOf(ChannelInfo.getChannel(getApplicationContext())));
        mEtSettingDevice.setText(DeviceIdUtil.getDeviceId(getApplicationContext()));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_setting;
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    protected boolean isNeedTranslateBarInResume() {
        return false;
    }

    @OnClick({R.id.btn_test_info_clear, R.id.btn_test_info_save, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_test_info_clear:
                showDeleteDialog();
                break;
            case R.id.btn_test_info_save:
                // The channel must be all digits; on failure the method returns before the device
                // field is read, so nothing is saved in this pass.
                if ((mEtSettingChannel != null && mEtSettingChannel.getEditableText() != null)) {
                    String oldChannel = String.valueOf(ChannelInfo.getChannel(getApplicationContext()));
                    String newChannel = mEtSettingChannel.getEditableText().toString();
                    if(!isNumeric(newChannel)){
                        Toast.makeText(getApplicationContext(),"渠道只能是数字",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // An unchanged channel is not passed to saveChannel; the comparison is on
                    // text, so "007" against a current channel of 7 counts as a change.
                    if (!TextUtils.equals(oldChannel, newChannel)) {
                        PermissionRecord.saveChannel(getApplicationContext(), newChannel);
                    }
                }
                if ((mEtSettingDevice != null && mEtSettingDevice.getEditableText() != null)) {
                    String oldDeviceId = DeviceIdUtil.getDeviceId(getApplicationContext());
                    String newDevice = mEtSettingDevice.getEditableText().toString();
                    // The device id is checked only when it differs from the current one; an id
                    // holding any character in the 0x4E00 to 0x9FA5 range is refused.
                    if (!TextUtils.equals(oldDeviceId, newDevice)) {
                        // A refused save drops the channel passed to saveChannel above, so that
                        // the next save applies only what it is given.
                        if(isChinese(newDevice)){
                            Toast.makeText(getApplicationContext(),"渠道只能是数字或者英文",Toast.LENGTH_LONG).show();
                            PermissionRecord.saveChannel(getApplicationContext(), null);
                            return;
                        }else{
                            PermissionRecord.saveDeviceId(newDevice);
                        }
                    }
                }
                Toast.makeText(getApplicationContext(), "修改成功,请重新加载应用", Toast.LENGTH_LONG).show();
                // Reached only when both checks pass; the toast tells the user to reload the app
                // for the changes.
                PermissionRecord.applyChanges();
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(TestSettingActivity.this)
                .setIcon(R.drawable.business_app_icon)
                .setTitle("提示")
                .setMessage("是否恢复默认数据")
                .setPositiveButton("确定", (di, i) -> {
                    // Confirm clears PermissionRecord, then reads the channel back and the default
                    // device id to refill the fields; cancel only records the dialog click.
                    PermissionRecord.clear(getApplicationContext());
                    // Activity.runOnUiThread runs the block at once when already on the main
                    // thread, as a dialog button callback is.
                    runOnUiThread(() -> {
                        mEtSettingChannel.setText(String.valueOf(ChannelInfo.getChannel(getApplicationContext())));
                        mEtSettingDevice.setText(ClipboardUtil.getDefaultDeviceId(getApplicationContext()));
                    });
                    Toast.makeText(getApplicationContext(), "恢复成功", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackDialog(di, i);
                })
                .setNegativeButton("取消", (di, i) -> SensorsDataAutoTrackHelper.trackDialog(di, i))
                .create().show();
    }

    /**
     * 校验是否包含中文
     *
     * @param str 输入字符串
     * @return true：包含中文，false：不包含
     */
    public boolean isChinese(String str) {
        // Null counts as containing no such character, so a null id would pass this check.
        if (str == null)
            return false;
        for (char c : str.toCharArray()) {
            // One character in the range is enough: "ab中" returns true, while "abc1" and an empty
            // string return false.
            if (c >= 0x4E00 && c <= 0x9FA5)
                return true;
        }
        return false;
    }

    /**
     * 检测是否只是数字
     */
    public boolean isNumeric(String str){
        // matches() needs the whole string to be ASCII digits. "007" returns true, while "",
        // "-1", "1.5" and "12a" return false.
        Pattern pattern = Pattern.compile("[0-9]+");
        // str must be non-null, because matcher(null) throws NullPointerException; the caller
        // passes Editable text, which it checks for null first.
        if(pattern.matcher(str).matches() == false) {
            return false;
        }else {
            return true;
        }
    }

}
