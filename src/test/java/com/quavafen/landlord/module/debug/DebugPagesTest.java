/*
 * Covers the debug pages reached from settings. The entry row shows only for a debuggable app, and
 * the menu starts three pages. The test-settings page overrides channel and device id, refuses bad
 * input and can clear its overrides. The environment switcher rewrites both URLs, and the info
 * page copies the two header strings. ch and dev capture the values before any override, so the
 * clear and refusal checks compare against them.
 */
package com.quavafen.landlord.module.debug;

import android.app.*;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.obraren.sceneadsdk.net.AdHeaderUtil;
import com.quavafen.landlord.business.channel.ChannelInfo;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.quavafen.landlord.business.net.account.ServerEnvStore;
import com.quavafen.landlord.business.utils.*;
import com.quavafen.landlord.module.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.quavafen.landlord.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugPagesTest {
    Application app = RuntimeEnvironment.getApplication();
    String ch = ChannelInfo.getChannel(app), dev = DeviceIdUtil.getDeviceId(app);

    static <T extends View> T click(Activity a, int id) {
        T v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    <T extends Activity> T open(Class<T> c, Intent i) {
        // A null intent makes Robolectric build the activity with a default one.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    Intent next(Class<?> c) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static EditText et(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Fills both fields and then presses save, draining the looper so the toast and stored values
     * are in place.
     */
    static void save(Activity a, String c, String d) {
        et(a, et_setting_channel).setText(c);
        et(a, et_setting_device).setText(d);
        click(a, btn_test_info_save);
    }

    void assertIds(String c, String d) {
        assertEquals(c + d, ChannelInfo.getChannel(app) + DeviceIdUtil.getDeviceId(app));
    }

    // debug entry only when debuggable; the menu opens three pages
    @Test
    public void debugMenuOpensThreePages() {
        assertFalse(open(SettingActivity.class, null).findViewById(rl_debug_layout).isShown());
        // The flag is set on the shared application info, so only a settings page built afterwards
        // shows the debug row.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        click(open(SettingActivity.class, null), rl_debug_layout);
        DebugActivity d = open(DebugActivity.class, next(DebugActivity.class));
        int[] rows = {debug_channel, debug_switch, debug_info};
        Class<?>[] pages = {TestSettingActivity.class, SwitchEnvironmentActivity.class, DebugInfoActivity.class};
        for (int k = 0; k < 3; k++) {
            click(d, rows[k]);
            // Each row must start exactly its page, and building that page from the intent checks
            // that it sets up.
            open((Class<Activity>) pages[k], next(pages[k]));
        }
    }

    // save changes channel and device id; clear restores them
    @Test
    public void saveAndClear() {
        TestSettingActivity a = open(TestSettingActivity.class, null);
        save(a, "123", "abc");
        assertEquals("修改成功,请重新加载应用", ShadowToast.getTextOfLatestToast());
        assertIds("123", "abc");
        // Clearing asks for confirmation first. Only the positive button restores the original
        // values, and both fields then show them again.
        click(a, btn_test_info_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertIds(ch, dev);
        assertEquals(ch + dev, et(a, et_setting_channel).getText() + "" + et(a, et_setting_device).getText());
    }

    // non-numeric channel, Chinese device id refused; a refused channel is not applied later
    @Test
    public void refusals() {
        TestSettingActivity a = open(TestSettingActivity.class, null);
        // "12a" is refused for the channel and a device id with Chinese characters is refused too.
        // Neither save changes the stored values. Saving the unchanged channel with an accepted id
        // then sets only the device id, and the refused "5" is not applied.
        save(a, "12a", "abc");
        assertEquals("渠道只能是数字", ShadowToast.getTextOfLatestToast());
        save(a, "5", "设备1");
        assertEquals("渠道只能是数字或者英文", ShadowToast.getTextOfLatestToast());
        assertIds(ch, dev);
        save(a, ch, "dev16");
        assertIds(ch, "dev16");
    }

    // switching sets both URLs and clears the cached tabs
    @Test
    public void switchEnvironment() {
        PreferenceHelper p = PreferenceHelper.getInstance(app);
        // Seeds the cached tab list so that clearing it can be observed.
        p.putString("main_content_list", "[1]");
        SwitchEnvironmentActivity a = open(SwitchEnvironmentActivity.class, null);
        // The second option starts checked. Choosing the first and pressing switch sets both URLs
        // to the same base and leaves the cached list as an empty string, not removed.
        assertTrue(((CompoundButton) a.findViewById(rb2)).isChecked());
        click(a, rb1);
        click(a, switch_btn);
        String st = "https://staging.example/";
        assertEquals(st + st, ServerEnvStore.getServerUrl(app) + ServerEnvStore.getWebUrl(app));
        assertEquals("", p.getString("main_content_list", null));
    }

    // phead and adhead copied
    @Test
    public void copyHeaders() {
        DebugInfoActivity a = open(DebugInfoActivity.class, null);
        ClipboardManager cm = app.getSystemService(ClipboardManager.class);
        click(a, btn_copy_phead);
        // Read before the second copy replaces the clip.
        String ph = cm.getPrimaryClip().getItemAt(0).getText() + "";
        click(a, btn_copy_adhead);
        assertEquals(HeaderBuilder.buildPhead(app) + "" + AdHeaderUtil.build(app), ph + cm.getPrimaryClip().getItemAt(0).getText());
    }
}
