// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: an error of a load or a show.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** The error code a show gives when the activity it is to show in is gone. */
    public static final int ERROR_ACTIVITY_GONE = -200;
    /** The error code a load gives when its loader's onCreate was not called first. */
    public static final int ERROR_NOT_CREATED = -300;

    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorMessage = "ad error " + errorCode;
    }
}
