package com.quavafen.landlord.module.main.bean;

/**
 * One tab of the main screen, as served by api/app/tabs.
 */
public class MainTabBean {
    private int id;
    private String title;
    // empty, idiom, fuli, cm, qb, news or mine
    private String type;
    // Non-empty: the tab opens this ARouter path ("/...") or web page instead of staying selected
    private String jumpPath;
    // true: not a start tab
    private boolean skip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
