// Stand-in for the Xiaomi game center's sign-in service, which is not rebuilt here: the exit
// dialog's answer.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListener {
    void onExit(int code);
}
