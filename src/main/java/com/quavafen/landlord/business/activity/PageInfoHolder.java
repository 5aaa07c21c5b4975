package com.quavafen.landlord.business.activity;

/**
 * The page the user left last (title and url), recorded by BaseActivity when a page pauses.
 */
public class PageInfoHolder {

    private static final PageInfoHolder sInstance = new PageInfoHolder();

    private String mTitle;
    private String mUrl;

    public static PageInfoHolder getInstance() {
        return sInstance;
    }

    public synchronized void setPage(String title, String url) {
        mTitle = title;
        mUrl = url;
    }

    public synchronized String getTitle() {
        return mTitle;
    }

    public synchronized String getUrl() {
        return mUrl;
    }
}
