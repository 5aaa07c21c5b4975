package com.quavafen.landlord.business.activity;

/**
 * What every screen shows for the states a presenter reports.
 */
public interface BaseView {

    void showEmpty();

    void showError();

    void finishRefresh();

    void finishLoadMore();
}
