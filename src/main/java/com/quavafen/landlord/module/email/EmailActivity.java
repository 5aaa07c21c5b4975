/*
 * Shows the messages of an EmailInfo as a vertical list. initView binds the views, attaches an
 * EmailMessageListAdapter, wires the back button, then creates an EmailPresenter and asks it to
 * load. Results come back through the EmailView callbacks this activity implements.
 * updateEmailInfo hands the data to the adapter and switches the empty-list tip on or off.
 */
package com.quavafen.landlord.module.email;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.net.bean.account.EmailInfo;
import com.quavafen.landlord.module.email.adapter.EmailMessageListAdapter;
import com.quavafen.landlord.module.email.presenter.EmailPresenter;
import com.quavafen.landlord.module.email.view.EmailView;

@Route(path = "/main/EmailActivity")
public class EmailActivity extends BaseActivity implements EmailView {

    private View mViewBack;

    private TextView mTvTitle;

    private RecyclerView mRlvEmailList;

    private EmailMessageListAdapter mAdapter;

    private View mViewNoneTip;

    private EmailPresenter mPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_email;
    }

    @Override
    protected void initView() {
        mViewBack = findViewById(R.id.view_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRlvEmailList = findViewById(R.id.rlv_email_list);
        mViewNoneTip = findViewById(R.id.view_none_tip);

        mTvTitle.setText(getText(R.string.email_center));
        mAdapter = new EmailMessageListAdapter();
        mRlvEmailList.setLayoutManager(new LinearLayoutManager(this));
        mRlvEmailList.setAdapter(mAdapter);

        // The adapter is created and attached before the presenter exists, so mAdapter is already
        // set whenever updateEmailInfo can be called.
        initListener();
        mPresenter = new EmailPresenter(this, this);
        mPresenter.loadEmailInfo();
    }

    private void initListener() {
        mViewBack.setOnClickListener(v -> {
            EmailActivity.this.finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        ToastUtil.show(this, "网络出错，请稍后再试");
    }

    @Override
    public void updateEmailInfo(EmailInfo info) {
        // setEmailInfo only stores the reference, so the following notifyDataSetChanged is what
        // makes the list redraw.
        mAdapter.setEmailInfo(info);
        mAdapter.notifyDataSetChanged();
        // The adapter counts zero when the info is null, its message list is null or the list is
        // empty, so the tip appears in all three cases.
        mViewNoneTip.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void finishRefresh() {

    }
}
