// Stand-in for the Xiaomi game center's sign-in service, which is not rebuilt here: the sign-in answer.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
