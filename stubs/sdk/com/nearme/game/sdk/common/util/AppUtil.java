// Stand-in for the OPPO game-centre SDK (a sign-in and billing service that can't be had here).
package com.nearme.game.sdk.common.util;

import android.app.Activity;

public class AppUtil {

    /**
     * Ends the game: here it finishes the game's activity.
     */
    public static void exitGameProcess(Activity activity) {
        activity.finish();
    }
}
