// Stand-in for the game SDK's start call made after its view is set up (outside code, no registry serves it).
package com.cmcm.cmgame;

import android.util.Log;

public class a_2 {

    public static void b() {
        Log.d("cmgame", "game centre started");
    }
}
