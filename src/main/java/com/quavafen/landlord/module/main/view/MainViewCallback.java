package com.quavafen.landlord.module.main.view;

import com.quavafen.landlord.module.main.bean.MainTabBean;
import com.quavafen.landlord.module.main.bean.UpgradeApp;

import java.util.List;

/**
 * What MainPresenter and StartupView report to the main screen.
 */
public interface MainViewCallback {

    /** tabs is null when loading failed (fromCache: nothing was cached). */
    void updateTabView(List<MainTabBean> tabs, boolean fromCache);

    /** upgradeApp is null when the check failed. */
    void onUpgradeApp(UpgradeApp upgradeApp);

    void onUpgradeDialogDismiss();

    void onProtocolConfig(boolean flag, String tabName);

    /** The startup cover is gone. */
    void finishLaunch();
}
