package com.quavafen.landlord.module.main.view;

/**
 * The main screen's side of the privacy-protocol dialog.
 */
public interface ProtocolDialogListener {

    void showLandlordProtocolDialog();

    void onProtocolDialog(boolean confirm);
}
