/*
 * Switches a frame between three states: its own inflated children (the content), a loading view
 * and an error view. The loading and error views are inflated on first use and kept, so later
 * calls only change visibility. After any show call exactly one state is visible. Error-view
 * clicks are forwarded to whatever retry listener is set at the moment of the click.
 */
package com.quavafen.landlord.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quavafen.landlord.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its content (the children from the layout), a loading view or an error view with a retry
 * button.
 */
public class MultipleStatusView extends FrameLayout {

    /**
     * Filled once in onFinishInflate. Views added later through addView, including the loading and
     * error views, are not in it, so setContentVisibility never hides them.
     */
    private final List<View> mContentViews = new ArrayList<>();
    private View mLoadingView;
    private View mErrorView;
    private View.OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the children present right after inflation as the content; any view added after
        // this point is not part of it.
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
    }

    public void showContent() {
        // Content is only made invisible in the other states, so a web page keeps its size
        setContentVisibility(View.VISIBLE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (mLoadingView == null) {
            // Inflated with this as parent so its layout params are resolved for a FrameLayout,
            // but not attached. addView below attaches it once, and the null check keeps it from
            // being added twice.
            mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_status_loading, this, false);
            addView(mLoadingView);
        }
        setContentVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.view_status_error, this, false);
            // Reads the listener field at click time, so a listener set after showError, or
            // changed later, still receives the clicks.
            View.OnClickListener retry = v -> {
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onClick(v);
                }
            };
            // The whole error page and its retry label both retry
            mErrorView.setOnClickListener(retry);
            mErrorView.findViewById(R.id.status_retry_view).setOnClickListener(retry);
            addView(mErrorView);
        }
        setContentVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * May be called before or after the first showError; null turns retry clicks into no-ops.
     */
    public void setOnRetryClickListener(View.OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    private void setContentVisibility(int visibility) {
        for (View view : mContentViews) {
            view.setVisibility(visibility);
        }
    }
}
