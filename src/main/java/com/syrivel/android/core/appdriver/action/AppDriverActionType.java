/*
 * Maps the names used in app-driver requests to action types.
 */
package com.syrivel.android.core.appdriver.action;

@Deprecated
public enum AppDriverActionType {

    SCAN_QR_CODE ("scanQRcode"),
    VALIDATE_HERE_AND_NOW_BOOTH_AND_REDIRECT ("validateLocationAndRedirect"),
    UNKNOWN_ACTION ("");

    private final String appDriverName;

    AppDriverActionType(String appDriverName) {
        this.appDriverName = appDriverName;
    }

    /**
     * Matching is exact and case-sensitive. A null or unmatched name returns UNKNOWN_ACTION, and
     * so does the empty string, through that constant's own name.
     */
    public static AppDriverActionType actionFromString(String action){
        for(AppDriverActionType appDriverActionType : values()){
            if(appDriverActionType.appDriverName.equals(action)){
                return appDriverActionType;
            }
        }
        return UNKNOWN_ACTION;
    }
}
