package com.syrivel.atouch.infrastructure.android.gdpr;

import android.content.Context;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;

/**
 * This class provide method to manage GDPR policy
 */
public class PolicyManager {

    private static final String PERMISSION_STATISTIC_SEND = "GDPR_PERMISSION_STATISTIC_SEND";

    private static final String HAS_BEEN_DISPLAYED = "GDPR_HAS_BEEN_DISPLAYED";

    /**
     * Is user allow to send statistics.
     *
     * @param context Context
     * @return true if the GDPR policy is off, if sending stats is enabled by default, or if the user granted it.
     */
    public static boolean canSendStats(Context context) {
        // Stats may be sent when the policy is off or when the gdpr_send_stats resource enables
        // them by default.
        boolean isGdprPolicyOn = isPolicyOn(context);
        boolean defaultSendStats = context.getResources().getBoolean(R.bool.gdpr_send_stats);
        // Short-circuit evaluation means the stored permission is read only when both earlier
        // checks fail.
        return !isGdprPolicyOn || defaultSendStats || hasPermissionStats(context);
    }

    /**
     * Has permission stats.
     *
     * @param context Context
     * @return true if the user is ok to send his statistics.
     */
    public static boolean hasPermissionStats(Context context) {
        // If the user never made a choice, the gdpr_permission_statistic_default_value resource
        // decides the result.
        boolean defaultSendStats = context.getResources().getBoolean(R.bool.gdpr_permission_statistic_default_value);
        boolean hasPermissionStats = new SharedPreferencesWrapper(context).readBoolean(PERMISSION_STATISTIC_SEND, defaultSendStats);

        // Only a refusal is logged; a granted permission returns silently.
        if(!hasPermissionStats) {
            Log.d(PolicyManager.class.getName(),PERMISSION_STATISTIC_SEND + " not granted.");
        }

        return hasPermissionStats;
    }

    /**
     * Sets the permission stats.
     *
     * @param permission the permission for user to send statistics.
     */
    public static void setPermissionStats(Context context, boolean permission) {
        new SharedPreferencesWrapper(context).writeBoolean(PERMISSION_STATISTIC_SEND, permission);
    }

    /**
     * Has been displayed.
     *
     * @param context Context
     * @return true if GDPR policy has already been showed to the user.
     */
    public static boolean hasBeenDisplayed(Context context) {
        // Defaults to false, so on a fresh install the policy is shown whenever it is on.
        return new SharedPreferencesWrapper(context).readBoolean(HAS_BEEN_DISPLAYED, false);
    }

    /**
     * Sets the has been displayed.
     */
    public static void setHasBeenDisplayed(Context context) {
        // Only ever writes true; nothing in this class clears the flag.
        new SharedPreferencesWrapper(context).writeBoolean(HAS_BEEN_DISPLAYED, true);
    }

    /**
     * Should display policy.
     *
     * @param context Context
     * @return true if GDPR policy should be displayed.
     */
    public static boolean shouldDisplayPolicy(Context context) {
        // Both values are read on every call, even when the policy is off.
        boolean isGdprPolicyOn = isPolicyOn(context);
        boolean hasBeenDisplayed = hasBeenDisplayed(context);
        return isGdprPolicyOn && !hasBeenDisplayed;
    }

    /**
     * Is GDPR policy on.
     *
     * @param context Context
     * @return true if GDPR is on.
     */
    public static boolean isPolicyOn(Context context) {
        return context.getResources().getBoolean(R.bool.gdpr_on);
    }
}
