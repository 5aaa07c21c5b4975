// Stand-in for the scene SDK's game centre set-up (obfuscated name kept); reports through BqGameHandler.
package com.obraren.sceneadsdk.ad.loader.bqgame;

import android.app.Application;
import android.util.Log;

public class a_2 {

    public static void a(Application application, BqGameHandler callback) {
        if (application == null) {
            callback.onFail("no application to set the game centre up with");
            return;
        }
        Log.d("bqgame", "game centre set up for " + application.getPackageName());
        callback.onComplete();
    }
}
