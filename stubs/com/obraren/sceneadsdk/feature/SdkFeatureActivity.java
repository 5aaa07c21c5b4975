// Stand-in for the scene SDK's own feature pages (wheel, offer wall, winning dialog, mini program and other pages); shows the feature and its input.
package com.obraren.sceneadsdk.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SdkFeatureActivity extends Activity {

    private static final String EXTRA_FEATURE = "feature";
    private static final String EXTRA_INPUT = "input";

    public static void start(Context context, String feature, String input) {
        Intent intent = new Intent(context, SdkFeatureActivity.class);
        intent.putExtra(EXTRA_FEATURE, feature);
        intent.putExtra(EXTRA_INPUT, input);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildView(this, getIntent().getStringExtra(EXTRA_FEATURE), getIntent().getStringExtra(EXTRA_INPUT)));
    }

    /** The feature's name over its input (the input line is left out when empty). */
    public static View buildView(Context context, String feature, String input) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView name = new TextView(context);
        name.setText(feature);
        name.setTextSize(20);
        name.setGravity(Gravity.CENTER);
        layout.addView(name);
        if (!TextUtils.isEmpty(input)) {
            TextView inputView = new TextView(context);
            inputView.setText(input);
            inputView.setGravity(Gravity.CENTER);
            layout.addView(inputView);
        }
        return layout;
    }
}
