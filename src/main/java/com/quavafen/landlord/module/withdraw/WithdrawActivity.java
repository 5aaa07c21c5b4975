/*
 * Routed page that lists withdrawal amounts in a three-column grid and withdraws the chosen one.
 * initView wires the adapter to a GridLayoutManager, creates the presenter and asks it for the
 * config. The presenter answers through the WithdrawUiCallback methods: config into the adapter,
 * then success, failure, limit or balance dialogs. mChooseBean is the one piece of selection
 * state, and it gates the withdraw button. onResume and onDestroy use the presenter that initView
 * created, so initView must run first.
 */
package com.quavafen.landlord.module.withdraw;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.withdraw.adapter.WithdrawMoneyAdapter;
import com.quavafen.landlord.module.withdraw.presenter.WithdrawPresenter;
import com.quavafen.landlord.module.withdraw.view.WithdrawUiCallback;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Withdraw page: a 3-column grid of amounts, the chosen one withdrawn by the button.
 */
@Route(path = "/main/WithdrawPage")
public class WithdrawActivity extends BaseActivity implements WithdrawUiCallback {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_login_status)
    TextView mTvLoginStatus;
    @BindView(R.id.rlv_withdraw_list)
    RecyclerView mRlvWithdrawList;
    @BindView(R.id.tv_choose_info)
    TextView mTvChooseInfo;
    @BindView(R.id.btn_withdraw)
    Button mBtnWithdraw;

    private WithdrawPresenter mPresenter;
    private WithdrawMoneyAdapter mAdapter;
    /**
     * This is null while nothing is chosen, and then the button is disabled. Only
     * updateChooseWithdrawInfo assigns it.
     */
    private WithdrawConfig.WithdrawListBean mChooseBean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw;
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
        mTvTitle.setText(R.string.withdraw_title);
        mAdapter = new WithdrawMoneyAdapter(this);
        // The adapter needs its layout manager before any data arrives (it sets the tip row's span).
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mAdapter.setLayoutManager(layoutManager);
        mRlvWithdrawList.setLayoutManager(layoutManager);
        mRlvWithdrawList.setAdapter(mAdapter);
        // The page starts with no choice, so the button stays disabled until a choice is reported.
        updateChooseWithdrawInfo(-1, null);

        mPresenter = new WithdrawPresenter(this, this);
        mPresenter.loadWithdrawConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also refreshes the login status after coming back from the login page.
        updateLoginStatus();
        // The user info is reloaded every time the page comes back into view.
        mPresenter.loadUserInfo();
    }

    @OnClick({R.id.img_back, R.id.btn_withdraw, R.id.tv_login_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_withdraw:
                // The button is disabled while nothing is chosen, so this toast is a fallback if a
                // click gets through anyway.
                if (mChooseBean == null) {
                    ToastUtil.show(this, "请选择提现金额");
                    return;
                }
                mPresenter.withdraw(mChooseBean.getMoney());
                break;
            case R.id.tv_login_status:
                // The login page opens only when the user is logged out; a tap while logged in
                // does nothing.
                if (!UserManager.isLogin(getApplicationContext())) {
                    ARouter.getInstance().build("/account/login").navigation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateWithdrawConfig(WithdrawConfig config) {
        // The adapter edits the list in place (tip rows), so it gets its own copy.
        mAdapter.setData(config == null || config.getWithdrawList() == null
                ? new ArrayList<>() : new ArrayList<>(config.getWithdrawList()));
    }

    @Override
    public void updateChooseWithdrawInfo(int position, WithdrawConfig.WithdrawListBean withdrawListBean) {
        // A null bean clears the selection. The position argument is not used here.
        mChooseBean = withdrawListBean;
        if (withdrawListBean == null) {
            mTvChooseInfo.setText("");
            mBtnWithdraw.setEnabled(false);
        } else {
            // For example, money 10.0 and coin 1000 show "提现10元，需1000现金豆".
            mTvChooseInfo.setText(String.format(Locale.CHINA, "提现%s元，需%d现金豆",
                    formatMoney(withdrawListBean.getMoney()), withdrawListBean.getCoin()));
            mBtnWithdraw.setEnabled(true);
        }
    }

    @Override
    public void withdrawSuccess() {
        ToastUtil.show(this, "提现成功");
        // The balance has changed.
        mPresenter.loadUserInfo();
    }

    @Override
    public void withdrawFail() {
        ToastUtil.show(this, "提现失败，请稍后再试");
    }

    @Override
    public void withdrawExceedLimit(double amount, int balance, int limitMoney) {
        // For example, limitMoney 50, balance 20 and amount 30.0 give
        // "每日最多提现50元，今日还可提现20元，本次申请30元".
        showDialog("超出提现额度", String.format(Locale.CHINA,
                "每日最多提现%d元，今日还可提现%d元，本次申请%s元", limitMoney, balance, formatMoney(amount)));
    }

    @Override
    public void balanceNotEnough(String title, String content) {
        showDialog(title, content);
    }

    @Override
    public void commonNetworkFail(String msg) {
        // A null or empty message from the presenter falls back to the generic network error text.
        ToastUtil.show(this, TextUtils.isEmpty(msg) ? "网络出错，请稍后再试" : msg);
    }

    @Override
    public void updateLoginStatus() {
        if (UserManager.isLogin(getApplicationContext())) {
            UserInfo userInfo = UserManager.getUserInfo();
            // A user can be logged in while no UserInfo is cached; then only the bare logged-in
            // label is shown.
            if (userInfo == null) {
                mTvLoginStatus.setText("已登录");
            } else {
                // A null nickname becomes an empty string, so the label never shows "null".
                String name = TextUtils.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName();
                mTvLoginStatus.setText("已登录 " + name + "  现金豆：" + userInfo.getCoin());
            }
        } else {
            mTvLoginStatus.setText("未登录，点击登录");
        }
    }

    // "10.0" shows as "10", as in the grid.
    private static String formatMoney(double money) {
        String text = String.valueOf(money);
        // 10.0 becomes "10", while 0.5 and 1.25 stay as they are.
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    private void showDialog(String title, String message) {
        // The dialog has a single button, and that button only dismisses it.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        ToastUtil.show(this, "网络出错，请稍后再试");
    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown; mPresenter must already have
        // been set by initView.
        mPresenter.destroy();
    }
}
