package com.quavafen.landlord.module.lauch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The launcher: opens the main page and goes.
 */
public class LaunchActivity extends AppCompatActivity {

    // Set once the main page has been opened from here
    public static boolean isLaunchMainPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build("/main/MainPage").navigation(this);
        isLaunchMainPage = true;
        finish();
    }
}
