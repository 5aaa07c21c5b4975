/*
 * Opens the withdraw screen through its ARouter route against a fresh backend, and checks the
 * listed amounts, the tip row, withdraw results and refusals, and the login status line. The
 * helpers share the activity field a. open() sets it and waits for list rows, choose() clicks rows
 * by their amount text, and withdraw() chooses an amount, presses the withdraw button and returns
 * the first toast or new dialog message. open() must therefore run before the others.
 */
package com.quavafen.landlord.module.withdraw;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.login.LoginActivity;
import com.quavafen.landlord.module.withdraw.presenter.WithdrawPresenter;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;

import static com.quavafen.landlord.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    BackendServer server;
    Activity a;

    @Before
    public void setUp() {
        server = startBackend();
    }

    private static void login() {
        UMShareAPI.setTestIdentity(Map.of("openid", "wx_openid_single"));
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_wechat_login).performClick();
        waitUntil(() -> UserManager.isLogin(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        UMShareAPI.setTestIdentity(null);
        server.stop();
    }

    private void open() {
        // Navigation only records a started intent. The activity is then built from that intent,
        // so the route's extras reach it.
        ARouter.getInstance().build("/main/WithdrawPage").navigation();
        a = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView rv = a.findViewById(R.id.rlv_withdraw_list);
        // Rows appear only after the withdraw config loads, so every helper that reads rows
        // depends on this wait.
        waitUntil(() -> rv.getChildCount() > 0);
    }

    private String status() {
        return ((TextView) a.findViewById(R.id.tv_login_status)).getText().toString();
    }

    private List<String> choose(String money) {
        RecyclerView rv = a.findViewById(R.id.rlv_withdraw_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            // Every visible row whose amount text matches is clicked. An amount with no visible
            // row clicks nothing and raises no error.
            if (money.contentEquals(((TextView) c.findViewById(R.id.tv_withdraw_money)).getText())) c.performClick();
        }
        waitUntil(() -> true);
        return rows();
    }

    private List<String> rows() {
        return visibleTexts(a.findViewById(R.id.rlv_withdraw_list));
    }

    /** Chooses the amount, withdraws, returns the toast or the dialog message shown. */
    private String withdraw(String money) {
        choose(money);
        // The current dialog is kept so the wait below counts only a dialog opened by this
        // withdraw. The toast record is reset so an earlier toast is not taken as the answer.
        Dialog d = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        a.findViewById(R.id.btn_withdraw).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != d);
        String t = ShadowToast.getTextOfLatestToast();
        // A toast wins when both appear, since it is checked first.
        return t != null ? t : ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withdrawSucceedsThenHitsTheDailyLimit() {
        login();
        open();
        // The coin total is polled because it arrives after user info. Going from 150000 to 100000
        // below shows that one 5元 withdraw costs 50000.
        waitUntil(() -> status().endsWith("150000"));
        assertEquals("提现成功", withdraw("5元"));
        waitUntil(() -> status().endsWith("100000"));
        // The day's limit is 5元, so after the first 5元 the second finds 0元 left for today.
        assertEquals("每日最多提现5元，今日还可提现0元，本次申请5元", withdraw("5元"));
    }

    // Once-only amount reused (512), over the day's rest (511), coins short (505)
    @Test
    public void refusalsShowTheirReason() {
        login();
        open();
        assertEquals("提现成功", withdraw("0.3元"));
        assertEquals("提现失败，请稍后再试", withdraw("0.3元"));
        // After 0.3元 today, 0.3 + 5 passes the 5元 limit, and the rest shown is 4: the 4.7 left,
        // rounded down.
        assertEquals("每日最多提现5元，今日还可提现4元，本次申请5元", withdraw("5元"));
        // 20元 also passes the day's limit, yet the coin-shortage text is expected, so coins are
        // checked before the limit.
        assertEquals("去首页赚更多现金豆", withdraw("20元"));
    }

    // The tip row shows the chosen first-row amount's own tip; a list loaded again keeps each amount
    @Test
    @Config(qualifiers = "h900dp")
    public void tipRowFollowsChoiceAndReload() {
        // This test restarts the backend on changed data and never logs in.
        server.stop();
        server = startBackend("\"coin\": 10000, \"tip\": \"\"", "\"coin\": 10000, \"tip\": \"满1元可提\"");
        open();
        String tip = "新人专享，每个账号仅限一次";
        assertTrue(choose("0.3元").contains(tip));
        List<String> t = choose("1元");
        assertTrue(t.contains("满1元可提") && !t.contains(tip));
        // A second presenter on the same activity loads the config again into the same list.
        new WithdrawPresenter(a, (WithdrawActivity) a).loadWithdrawConfig();
        waitUntil(() -> rows().contains(tip));
        // Texts containing the coin label are filtered out, leaving the amounts in order, with the
        // first row's tip after the third amount.
        assertEquals(List.of("0.3元", "1元", "5元", tip, "10元", "20元", "50元"),
                rows().stream().filter(x -> !x.contains("现金豆")).collect(Collectors.toList()));
    }

    @Test
    public void loggedOutWithdrawOpensLogin() {
        open();
        assertEquals("未登录，点击登录", status());
        a.findViewById(R.id.btn_withdraw).performClick();
        // With no login, pressing withdraw must open LoginActivity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
