/*
 * Clips an ImageView's drawing to a circle centred in the view, with the shorter side as diameter.
 * The path is rebuilt on every size change and applied around the normal draw.
 */
package com.quavafen.landlord.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to the largest centred circle (avatars).
 */
public class RoundImageView extends ImageView {

    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // Example: for a 200x120 view the centre is (100, 60) and the radius is 60, so the left
        // and right ends of the picture are cut off.
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change the path is empty, and the image is drawn unclipped.
        if (mClipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Save and restore keep the clip from affecting anything drawn on the canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
