/*
 * Gives a tab page its layout, bound views and presenter: onCreateView inflates the subclass's
 * layout id, binds annotated fields to that view, then asks the subclass for the presenter, and
 * onDestroy hands the presenter back through destroy().
 */
package com.quavafen.landlord.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.quavafen.landlord.business.presenter.BasePresenter;

/**
 * A page with a layout, bound views and a presenter.
 */
public abstract class BaseSimpleFragment<P extends BasePresenter<?>> extends BaseFragment {

    protected P mPresenter;

    protected abstract int getContentViewId();

    protected abstract P getPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so getPresenter() can use the bound views; each new view replaces
        // the presenter held here.
        mPresenter = getPresenter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
