/*
 * Drives the Mine, Settings and settings-tab screens under Robolectric against a backend started
 * fresh for each test, and checks that they show the logged-in account and follow login and
 * logout. Each test logs in through login(), which gives the WeChat share API a fixed test openid,
 * clicks the WeChat login button and polls until UserManager reports a login. tearDown clears that
 * identity and stops the server, so no account or session carries into the next test.
 */
package com.quavafen.landlord.module.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.login.LoginActivity;
import com.quavafen.landlord.module.mine.MineActivity;
import com.quavafen.landlord.module.mineSetting.SettingMineFragment;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static com.quavafen.landlord.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = startBackend();
    }

    private static void login() {
        UMShareAPI.setTestIdentity(Map.of("openid", "wx_openid_single"));
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_wechat_login).performClick();
        // The wait is needed because screens built before the login completes would load as logged
        // out.
        waitUntil(AccountScreensTest::in);
    }

    @After
    public void tearDown() {
        // Cleared so that a later test which never logs in does not inherit this openid.
        UMShareAPI.setTestIdentity(null);
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean in() {
        return UserManager.isLogin(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mineAndSettingsShowTheUser() {
        login();
        MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The name arrives with the user-info answer, so it is polled for. The coin total comes in
        // the same answer, so it is read only once the name is there.
        waitUntil(() -> "张三".equals(text(m, R.id.tv_name)));
        assertEquals("150000", text(m, R.id.tv_cash_bean_total));
        m.findViewById(R.id.view_setting).performClick();
        // Settings is built from the intent the Mine screen started, so this checks that launch
        // rather than a fresh one.
        Activity s = Robolectric.buildActivity(SettingActivity.class, next()).setup().get();
        assertEquals("张三", text(s, R.id.tv_user_name));
    }

    @Test
    public void logoutFromSettings() {
        login();
        Activity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.tv_big_button).performClick();
        // Logout is confirmed first by polling UserManager, then by the toast the Settings screen
        // shows.
        waitUntil(() -> !in());
        assertEquals("账号退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsTabLogsOutThenOpensLogin() {
        login();
        AppCompatActivity h = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found and clicked on the
        // next line.
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingMineFragment()).commitNow();
        // This view acts by login state. Logged in, it asks for confirmation, which the positive
        // button accepts. Logged out, it opens LoginActivity.
        h.findViewById(R.id.activity_wechat_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !in());
        h.findViewById(R.id.activity_wechat_login).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    // A token the server no longer knows is dropped; Settings sends a logged-out user to login and follows that login
    @Test
    public void loginStateFollowsTheServer() {
        UserManager.saveToken(RuntimeEnvironment.getApplication(), "stale");
        // Only setup is needed: opening Mine sends the stale token, and the wait below shows that
        // the app drops it.
        Robolectric.buildActivity(MineActivity.class).setup();
        waitUntil(() -> !in());
        Activity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.tv_big_button).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Logging in again updates the Settings screen built earlier, without building it anew.
        login();
        waitUntil(() -> "张三".equals(text(s, R.id.tv_user_name)));
    }
}
