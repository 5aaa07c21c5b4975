package com.quavafen.landlord.business.drawable;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an action bar button's icon: a drawable name of the app, or else an image URL.
 */
public class ActionBarDrawableLoader {

    public static void loadImage(Context context, ImageView imageView, String src) {
        if (imageView == null || TextUtils.isEmpty(src)) {
            return;
        }
        int resId = context.getResources().getIdentifier(src, "drawable", context.getPackageName());
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            Glide.with(context).load(src).into(imageView);
        }
    }
}
