/*
 * Tests the login screen's button against the local backend. The share API's test identity decides
 * what authorisation returns: an openid, or none for a cancelled grant. One account logs in and
 * finishes the screen, several accounts ask the user to pick one, and a cancel or an unreachable
 * server leaves the user logged out.
 */
package com.quavafen.landlord.module.login;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.mine.MineActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static com.quavafen.landlord.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = startBackend();
    }

    @After
    public void tearDown() {
        // The test identity is static state, so it is reset here to keep it out of later tests.
        UMShareAPI.setTestIdentity(null);
        server.stop();
    }

    /** Taps WeChat login on a new login screen with this identity (null = none). */
    private static Activity tap(String openid) {
        // Map.of cannot hold a null value, so "no identity" is passed as a null map instead.
        UMShareAPI.setTestIdentity(openid == null ? null : Map.of("openid", openid));
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btn_wechat_login).performClick();
        return a;
    }

    @Test
    public void oneAccountLogsIn() {
        Activity a = tap("wx_openid_single");
        waitUntil(a::isFinishing);
        assertTrue(UserManager.isLogin(a));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneOfSeveralAccountsLogsIn() {
        Activity a = tap("wx_openid_multi");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second account. The mine page must then show that account's name.
        d.getListView().performItemClick(null, 1, 1);
        waitUntil(a::isFinishing);
        MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitUntil(() -> "李四二号".equals(((TextView) m.findViewById(R.id.tv_name)).getText().toString()));
    }

    // No identity cancels; a stopped server fails the login with a message; neither logs in
    @Test
    public void refusedLoginsKeepTheUserOut() {
        Activity a = tap(null);
        // A cancelled grant toasts at once, with no network call to wait for.
        assertEquals("微信授权已取消", ShadowToast.getTextOfLatestToast());
        // The server is stopped before the second tap so the login request fails. The screen stays
        // open and nobody is logged in.
        server.stop();
        a = tap("wx_openid_single");
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("网络出错"));
        assertFalse(UserManager.isLogin(a) || a.isFinishing());
    }
}
