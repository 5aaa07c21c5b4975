package com.quavafen.landlord.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * A dialog that shows one image at a given size (in dp); tapping the image closes it.
 */
public class ImageDialog extends Dialog {

    private final ImageView mImageView;
    private int mWidthDp = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeightDp = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ImageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }

    public ImageDialog setImage(int drawableRes) {
        mImageView.setImageResource(drawableRes);
        return this;
    }

    public ImageDialog setSize(int width, int height) {
        mWidthDp = width;
        mHeightDp = height;
        return this;
    }

    @Override
    public void show() {
        float density = getContext().getResources().getDisplayMetrics().density;
        int width = mWidthDp > 0 ? (int) (mWidthDp * density + 0.5f) : mWidthDp;
        int height = mHeightDp > 0 ? (int) (mHeightDp * density + 0.5f) : mHeightDp;
        setContentView(mImageView, new ViewGroup.LayoutParams(width, height));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, height);
        }
        super.show();
    }
}
