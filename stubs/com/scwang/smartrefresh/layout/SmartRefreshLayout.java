// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh layout (outside code; the served 2.x kernel needs the old support library).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A small pull-to-refresh layout around one content child: pulling the content down from its top
 * past the trigger distance starts a refresh, which holds until finishRefresh().
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    private final int mTriggerDistance;

    private View mContent;
    private ProgressBar mHeader;
    private OnRefreshListener mOnRefreshListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableOverScrollDrag = false;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mHeader = new ProgressBar(getContext());
        mHeader.setVisibility(INVISIBLE);
        addView(mHeader, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    /**
     * This setter, like setEnableOverScrollDrag and setOnRefreshListener, returns nothing in this
     * stub, unlike the library's RefreshLayout setters, which return the layout so calls can be
     * chained.
     */
    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    /** Whether the content may be pulled past its top when refreshing is off (it springs back). */
    public void setEnableOverScrollDrag(boolean enable) {
        mEnableOverScrollDrag = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Here the content drops back to its top at once, with no close animation or delay, and
     * nothing is returned; the library's finishRefresh animates the header shut and returns the
     * layout.
     */
    public void finishRefresh() {
        mRefreshing = false;
        mDragging = false;
        moveContent(0);
    }

    private boolean canPull() {
        return mContent != null && !mRefreshing && (mEnableRefresh || mEnableOverScrollDrag);
    }

    /** A downward move past the touch slop while the content is at its top starts a pull. */
    private void checkPullStart(MotionEvent ev) {
        if (!mDragging && ev.getY() - mDownY > mTouchSlop && !mContent.canScrollVertically(-1)) {
            mDragging = true;
            mDownY = ev.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(ev);
                if (mDragging) {
                    // The content follows the finger at half speed.
                    moveContent(Math.max(0, (ev.getY() - mDownY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (mEnableRefresh && mContent.getTranslationY() >= mTriggerDistance) {
                        startRefresh();
                    } else {
                        moveContent(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        moveContent(mTriggerDistance);
        mHeader.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void moveContent(float offset) {
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeader != null && offset == 0) {
            mHeader.setVisibility(INVISIBLE);
        }
    }
}
