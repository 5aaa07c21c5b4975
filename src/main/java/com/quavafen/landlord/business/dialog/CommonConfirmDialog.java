/*
 * Builds a title-less dialog from a fixed layout, wires its two buttons in the constructor, and
 * lets callers fill in icon, texts and listener afterwards. With a listener set, a click goes only
 * to the listener, which then has to dismiss the dialog itself; without one, either button just
 * dismisses. onCreate, which runs on first show, makes the window background transparent so only
 * the layout's own background is drawn.
 */
package com.quavafen.landlord.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavafen.landlord.R;

/**
 * A confirm dialog: optional icon, a message, and confirm / cancel buttons.
 */
public class CommonConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final ImageView mIconView;
    private final TextView mContentView;
    private final TextView mConfirmView;
    private final TextView mCancelView;
    private ConfirmDialogListener mListener;

    public CommonConfirmDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_confirm);
        mIconView = findViewById(R.id.confirm_dialog_icon);
        mContentView = findViewById(R.id.confirm_dialog_content);
        mConfirmView = findViewById(R.id.confirm_dialog_confirm);
        mCancelView = findViewById(R.id.confirm_dialog_cancel);
        // The listener is read at click time, so setListener may be called any time before the
        // user taps.
        mConfirmView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onConfirm();
            } else {
                dismiss();
            }
        });
        mCancelView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            } else {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the drawable with this resource name; an unknown name shows no icon.
     */
    public void setIcon(String drawableName) {
        Context context = getContext();
        // A null name skips the lookup; getIdentifier returns 0 for an unknown name, e.g.
        // "ic_warn" found shows the icon, while a misspelled name hides the icon view.
        int resId = drawableName == null ? 0
                : context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        if (resId != 0) {
            mIconView.setImageResource(resId);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public void setConfirmText(String text) {
        mConfirmView.setText(text);
    }

    public void setCancelText(String text) {
        mCancelView.setText(text);
    }

    public void setListener(ConfirmDialogListener listener) {
        mListener = listener;
    }
}
