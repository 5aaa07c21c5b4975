/*
 * Shows a title-less sheet pinned to the bottom of the screen at full width, with take, gallery
 * and cancel rows wired in the constructor. The take and gallery rows pass their current label to
 * the listener, so setOptions changes both what is shown and what is reported. Neither of these
 * rows closes the sheet, and without a listener they do nothing; cancel closes it itself only when
 * no listener is set.
 */
package com.quavafen.landlord.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.landlord.R;

/**
 * Bottom sheet offering "take a photo" or "pick from the gallery"; each choice reports its label.
 */
public class PhotoSelectDialog extends Dialog {

    public interface PhotoSelectListener {
        void onTakePhoto(String option);

        void onPickPhoto(String option);

        void onCancel();
    }

    private final TextView mTakeView;
    private final TextView mGalleryView;
    private PhotoSelectListener mListener;

    public PhotoSelectDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_select);
        mTakeView = findViewById(R.id.photo_dialog_take);
        mGalleryView = findViewById(R.id.photo_dialog_gallery);
        mTakeView.setOnClickListener(v -> {
            if (mListener != null) {
                // The label is read at tap time: after setOptions("Camera", "Album"), tapping this
                // row reports "Camera".
                mListener.onTakePhoto(mTakeView.getText().toString());
            }
        });
        mGalleryView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPickPhoto(mGalleryView.getText().toString());
            }
        });
        findViewById(R.id.photo_dialog_cancel).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            } else {
                // cancel() also triggers any OnCancelListener set on the dialog, which dismiss()
                // alone would not.
                cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, and height wrapping the rows, so the sheet sits flush with the screen's
            // bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOptions(String takePhotoLabel, String fromGalleryLabel) {
        mTakeView.setText(takePhotoLabel);
        mGalleryView.setText(fromGalleryLabel);
    }

    public void setListener(PhotoSelectListener listener) {
        mListener = listener;
    }
}
