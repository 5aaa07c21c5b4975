/*
 * Fills a white, focusable popup, which closes on outside touches, with one vertical row per
 * button bean. Each setButtons call replaces all rows and the callback. A row click clears that
 * bean's red point, reports the row's index, then dismisses the popup. release dismisses the popup
 * and drops both the callback and the rows.
 */
package com.quavafen.landlord.business.web.actionbarbutton.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavafen.landlord.business.drawable.ActionBarDrawableLoader;
import com.quavafen.landlord.business.web.actionbarbutton.data.ActionBarButtonBean;
import com.obraren.stepaward.business.R;

import java.util.List;

/**
 * Popup of the "more" action bar button: one row per button (icon, text, red point).
 */
public class MoreButtonPopup extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mListLayout;
    /**
     * Read at click time; replaced by every setButtons call and null after release, when clicks
     * only clear red points and dismiss.
     */
    private ActionBarButtonCallback mCallback;

    public MoreButtonPopup(Context context) {
        super(context);
        mContext = context;
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mListLayout);
        // A fixed width: the renderer offsets the popup by getWidth()
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140,
                context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setButtons(List<ActionBarButtonBean> buttons, ActionBarButtonCallback callback) {
        mCallback = callback;
        // Drops the rows of an earlier call so that repeated setButtons calls do not stack lists.
        mListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < buttons.size(); i++) {
            final ActionBarButtonBean bean = buttons.get(i);
            // Null beans get no row, but i still counts them. For [A, null, B] the row of B
            // reports index 2, its position in the given list.
            if (bean == null) {
                continue;
            }
            View row = inflater.inflate(R.layout.webview_action_bar_button, mListLayout, false);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Same meaning of type as in the bar: 1 = text in src, otherwise an icon and maybe a text
            String label = bean.getType() == 1 ? bean.getSrc() : bean.getText();
            // Every type except 1 loads an icon from src. For type 1, src is used as the label
            // instead, and the icon stays as the layout has it.
            if (bean.getType() != 1) {
                ImageView icon = row.findViewById(R.id.icon);
                ActionBarDrawableLoader.loadImage(mContext, icon, bean.getSrc());
                icon.setVisibility(View.VISIBLE);
            }
            // An empty label leaves the text view as the layout has it, so an icon-only row shows
            // no text.
            if (!TextUtils.isEmpty(label)) {
                TextView text = row.findViewById(R.id.text2);
                text.setText(label);
                text.setVisibility(View.VISIBLE);
            }
            final View redPoint = row.findViewById(R.id.redpoint);
            redPoint.setVisibility(bean.hasRedPoint() ? View.VISIBLE : View.INVISIBLE);
            // Copied into a final local so each row's listener keeps its own index.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before the callback, which hides the "more" red point once none is left
                    bean.clearRedPoint();
                    // The row stays in the list after dismissal, so hiding its dot here keeps it
                    // hidden if the same popup is shown again without a new setButtons.
                    redPoint.setVisibility(View.INVISIBLE);
                    if (mCallback != null) {
                        mCallback.onButtonClick(index);
                    }
                    // Dismissed after the callback, so the callback runs while the popup is still
                    // showing.
                    dismiss();
                }
            });
            mListLayout.addView(row);
        }
    }

    public void release() {
        // Dismissed first so that no row can be clicked after the callback is dropped.
        dismiss();
        mCallback = null;
        mListLayout.removeAllViews();
    }
}
