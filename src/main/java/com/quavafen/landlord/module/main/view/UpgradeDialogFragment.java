/*
 * Shows an available upgrade as an AlertDialog. newInstance copies the UpgradeApp fields into the
 * fragment arguments, which Android keeps when it recreates the fragment. onCreateDialog reads
 * them back to build the title, message and buttons. The dismiss Runnable lives only in a field,
 * so a recreated fragment has none until setOnDismiss is called again.
 */
package com.quavafen.landlord.module.main.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quavafen.landlord.R;
import com.quavafen.landlord.module.main.bean.UpgradeApp;

/**
 * Shows a newer version's name and notes; "upgrade" opens its download address. Whichever way it
 * closes, the dismiss listener runs.
 */
public class UpgradeDialogFragment extends DialogFragment {

    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_URL = "url";

    private Runnable mOnDismiss;

    public static UpgradeDialogFragment newInstance(UpgradeApp upgradeApp) {
        Bundle args = new Bundle();
        // upgradeApp must not be null; its three fields may be.
        args.putString(KEY_VERSION_NAME, upgradeApp.getVersionName());
        args.putString(KEY_CONTENT, upgradeApp.getContent());
        args.putString(KEY_URL, upgradeApp.getUrl());
        UpgradeDialogFragment fragment = new UpgradeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDismiss(Runnable onDismiss) {
        mOnDismiss = onDismiss;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String url = args.getString(KEY_URL);
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.upgrade_title, args.getString(KEY_VERSION_NAME)))
                .setMessage(args.getString(KEY_CONTENT))
                .setPositiveButton(R.string.upgrade_confirm, (dialog, which) -> {
                    // With an empty address, the upgrade button only closes the dialog.
                    if (!TextUtils.isEmpty(url)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.upgrade_cancel, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismiss != null) {
            // The listener is cleared before it runs, so a repeated onDismiss does not call it
            // twice.
            Runnable onDismiss = mOnDismiss;
            mOnDismiss = null;
            onDismiss.run();
        }
    }
}
