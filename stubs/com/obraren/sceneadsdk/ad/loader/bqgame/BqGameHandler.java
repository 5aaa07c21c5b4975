// Stand-in for the scene SDK's game centre set-up callback.
package com.obraren.sceneadsdk.ad.loader.bqgame;

public interface BqGameHandler {

    /** The game centre is set up. */
    void onComplete();

    /** Setting the game centre up failed. */
    void onFail(String msg);
}
