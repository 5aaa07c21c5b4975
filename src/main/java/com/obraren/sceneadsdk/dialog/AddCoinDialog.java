/*
 * Reads "coin" from the page's JSON, which is 0 when missing, and shows it in a one-button alert.
 * The dialog is built and shown inside MainThreadHelper.runOnUiThread.
 */
package com.obraren.sceneadsdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.obraren.sceneadsdk.thread.MainThreadHelper;
import com.quavafen.landlord.R;

import org.json.JSONObject;

/**
 * Tells the user how many coins the page just added (its "coin").
 */
public class AddCoinDialog {

    public static void open(Context context, JSONObject json) {
        final int coin = json.optInt("coin");
        MainThreadHelper.runOnUiThread(() -> new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.sdk_add_coin, coin))
                .setPositiveButton(R.string.sdk_ok, null)
                .show());
    }
}
