/*
 * Holds the answer of the upgrade check that MainPresenter.checkUpgrade passes to the view, and
 * that UpgradeDialogFragment.newInstance copies into its arguments.
 */
package com.quavafen.landlord.module.main.bean;

/**
 * Answer of api/app/upgrade: flag is true when a newer version than the running one exists.
 */
public class UpgradeApp {
    private boolean flag;
    private String versionName;
    private String content;
    /**
     * Download address. The dialog's upgrade button opens it with an ACTION_VIEW intent, and does
     * nothing when it is empty.
     */
    private String url;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
