package com.quavafen.landlord.business.web.actionbarbutton.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's action bar buttons (parsed with fastjson). In "more" type they are listed in a popup
 * behind a single button instead of being shown one by one.
 */
public class ActionBarButtonList {

    private boolean moreType;
    private List<ActionBarButtonBean> buttons = new ArrayList<>();

    public boolean isMoreType() {
        return moreType;
    }

    public void setMoreType(boolean moreType) {
        this.moreType = moreType;
    }

    public List<ActionBarButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ActionBarButtonBean> buttons) {
        this.buttons = buttons != null ? buttons : new ArrayList<>();
    }

    /**
     * true when any button still has its red point
     */
    public boolean hasRedpoint() {
        for (ActionBarButtonBean bean : buttons) {
            if (bean != null && bean.hasRedPoint()) {
                return true;
            }
        }
        return false;
    }
}
