// Stand-in for the scene SDK's WeChat mini program launcher; opens a page showing which mini program was asked for.
package com.obraren.sceneadsdk.miniprogram;

import android.content.Context;

import com.obraren.sceneadsdk.feature.SdkFeatureActivity;

public class MiniProgramLauncher {

    public static void launch(Context context, String userName, String path, boolean isRelease) {
        SdkFeatureActivity.start(context, "Mini program",
                "userName: " + userName + "\npath: " + path + "\nrelease: " + isRelease);
    }
}
