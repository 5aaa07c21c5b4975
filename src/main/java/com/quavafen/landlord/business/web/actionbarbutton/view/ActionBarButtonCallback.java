package com.quavafen.landlord.business.web.actionbarbutton.view;

/**
 * Click on an action bar button, by its index in the button list.
 */
public interface ActionBarButtonCallback {

    void onButtonClick(int index);
}
