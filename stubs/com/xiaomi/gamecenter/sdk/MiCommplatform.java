// Stand-in for the Xiaomi game center's sign-in service, which is not rebuilt here: it signs the
// player in and asks about leaving the game, each answered later on the main looper.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    /** The answer to miLogin: 0, the player signed in. Only tests set another. */
    public static int loginCode = 0;
    /** The answer to miAppExit: 10001, the player confirmed leaving. Only tests set another. */
    public static int exitCode = 10001;
    /** The uid of the signed-in player's account. */
    private static final String PLAYER_UID = "1000001";

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the activity and shows no sign-in screen, unlike the real service.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = loginCode;
        MiAccountInfo account = code == 0 ? new MiAccountInfo(PLAYER_UID) : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(code, account));
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        int code = exitCode;
        new Handler(Looper.getMainLooper()).post(() -> listener.onExit(code));
    }
}
