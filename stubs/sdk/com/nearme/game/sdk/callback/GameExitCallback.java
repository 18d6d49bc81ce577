// Stand-in for the OPPO game-centre SDK (a sign-in and billing service that can't be had here).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {

    void exitGame();
}
