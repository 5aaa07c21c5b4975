/*
 * Checks the settings and About screens: cache clearing, copying the device id, the agreement
 * links that open the common web page, the follow line that copies the app name and starts another
 * app, and the channel line revealed by repeated taps on the title. Helpers click a view and drain
 * the main looper, read the latest toast and the clipboard text, and take the next started intent
 * while checking its class name.
 */
package com.quavafen.landlord.module.aboutus;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.net.account.ServerEnvStore;
import com.quavafen.landlord.business.utils.DeviceIdUtil;
import com.quavafen.landlord.module.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.quavafen.landlord.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The exact text a device-id copy must put on the clipboard.
     */
    String id = "ID: " + DeviceIdUtil.getDeviceId(app);

    static <T extends View> T click(Activity a, int id) {
        T v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    Intent next(String cls) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // start in order.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertTrue(i.getComponent().getClassName().endsWith(cls));
        return i;
    }

    String clip() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText() + "";
    }

    static AboutusActivity open() {
        return Robolectric.buildActivity(AboutusActivity.class).setup().get();
    }

    // settings clears the cache, opens About; the device id copies
    @Test
    public void settingsClearCacheOpensAbout() throws Exception {
        File f = new File(app.getCacheDir(), "c");
        // 2048 zero bytes in the cache directory, which settings shows as 2048/1024 = "2.0KB".
        // After clearing, the size text is empty and the file is gone.
        Files.write(f.toPath(), new byte[2048]);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = s.findViewById(tv_cache_size);
        assertEquals("2.0KB", size.getText() + "");
        click(s, rl_clear_cache);
        assertEquals("", size.getText() + "");
        assertFalse(f.exists());
        assertEquals("缓存清理完成", toast());
        click(s, rl_about_us);
        Activity a = Robolectric.buildActivity(AboutusActivity.class, next("AboutusActivity")).setup().get();
        click(a, activity_aboutus_device_id);
        assertEquals(id, clip());
        assertEquals("复制成功", toast());
    }

    // protocol, privacy open web pages; WeChat line copies the name
    @Test
    public void links() {
        AboutusActivity a = open();
        // The expected page address: the web base URL, a fixed path, and a page number appended
        // after "page=".
        String name = a.getString(R.string.app_name), url = ServerEnvStore.getWebUrl(app) + "scenead_frontend_service/files/html/androidPage/index.html?page=";
        // Each entry is a four-character label followed by its page digit. substring(0, 4) gives
        // the label, charAt(4) gives the digit, and the trailing 3 also selects which view is
        // clicked. Concatenating both extras checks the title and the address in a single assert.
        for (String t : new String[]{"用户协议3", "隐私政策2"}) {
            click(a, t.endsWith("3") ? activity_aboutus_user_protocol : activity_aboutus_privacy);
            Intent i = next("CommonWebViewActivity");
            assertEquals("《" + name + t.substring(0, 4) + "》" + url + t.charAt(4), i.getStringExtra("title") + i.getStringExtra("html"));
        }
        click(a, activity_aboutus_focus_wechat);
        assertEquals(name, clip());
        // Copying the name also starts a component whose class ends in LauncherUI.
        next("LauncherUI");
        assertEquals("复制公众号成功", toast());
        // Once Robolectric refuses starts of activities it cannot resolve, the second tap takes
        // the path where the other app is missing and shows the install toast instead.
        shadowOf(app).checkActivities(true);
        click(a, activity_aboutus_focus_wechat);
        assertTrue(ShadowToast.showedToast("请安装微信"));
    }

    // taps 5-8 toast 3..0, the 9th shows the channel line
    @Test
    public void channelLineAfterNineTaps() {
        AboutusActivity a = open();
        TextView info = click(a, activity_info_title);
        // Tapping the info line before it is revealed shows no toast.
        assertNull(toast());
        for (int n = 1; n <= 8; n++) {
            click(a, activity_aboutus_title);
            // Taps 1 to 4 show nothing. Tap n from 5 on formats the remaining count 8-n, so tap 5
            // gives 3 and tap 8 gives 0.
            assertEquals(n < 5 ? null : a.getString(R.string.show_channel_count, 8 - n), toast());
        }
        assertFalse(info.isShown());
        click(a, activity_aboutus_title);
        String t = info.getText() + "";
        // substring(4) drops the "ID: " prefix, leaving the bare device id that the line must
        // contain.
        assertTrue(info.isShown() && t.startsWith("渠道：official==1 ") && t.contains(id.substring(4)));
        click(a, activity_info_title);
        assertEquals(t, clip());
    }
}
