package com.quavafen.landlord.business.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.base.util.AppInfoUtil;
import com.quavafen.landlord.business.qmui.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens: injects the route extras, sets the layout, binds views, and
 * registers with EventBus when the screen asks for it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected boolean isDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoUtil.trackActivities(getApplication());
        // Subclasses read their @Autowired extras in initBeforeContentView
        ARouter.getInstance().inject(this);
        initBeforeContentView();
        if (isNeedTranslateBar()) {
            StatusBarHelper.setTranslucent(this);
        }
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        if (IsUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras replace the old ones and are injected again
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedTranslateBar() && isNeedTranslateBarInResume()) {
            StatusBarHelper.setTranslucent(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        String url = getIntent() != null ? getIntent().getStringExtra("html") : null;
        PageInfoHolder.getInstance().setPage(getPageTitle(), url != null ? url : getClass().getName());
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected void initBeforeContentView() {
    }

    protected boolean isNeedTranslateBar() {
        return true;
    }

    protected boolean isNeedTranslateBarInResume() {
        return true;
    }

    /**
     * Only screens with @Subscribe methods may return true: EventBus refuses to register others.
     */
    protected boolean IsUseEventBus() {
        return false;
    }

    protected String getPageTitle() {
        // A page opened with a "title" extra (the web page) goes by that title
        String title = getIntent().getStringExtra("title");
        return title != null ? title : String.valueOf(getTitle());
    }
}
