// Stand-in for the Android support library's preference-v7 SwitchPreferenceCompat (no registry serves it).
package android.support.v7.preference;

import android.content.Context;

public class SwitchPreferenceCompat extends TwoStatePreference {

    public SwitchPreferenceCompat(Context context) {
        super(context);
    }
}
