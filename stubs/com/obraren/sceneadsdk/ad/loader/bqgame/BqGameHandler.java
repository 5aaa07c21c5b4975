// Stand-in for the scene SDK's game centre set-up callback (obfuscated name kept).
package com.obraren.sceneadsdk.ad.loader.bqgame;

public interface f {

    /** The game centre is set up. */
    void a();

    /** Setting the game centre up failed. */
    void a(String msg);
}
