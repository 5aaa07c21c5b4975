// Stand-in for the game SDK's game list view (outside code, no registry serves it).
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GameView extends FrameLayout {

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view up for the activity: a plain placeholder where the game list would be. */
    public void a(Activity activity) {
        removeAllViews();
        TextView placeholder = new TextView(activity);
        placeholder.setText("Game centre");
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
