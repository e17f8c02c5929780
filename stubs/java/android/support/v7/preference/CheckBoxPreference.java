// Stand-in for the Android support library's preference-v7 CheckBoxPreference (no registry serves it).
package android.support.v7.preference;

import android.content.Context;

public class CheckBoxPreference extends TwoStatePreference {

    public CheckBoxPreference(Context context) {
        super(context);
    }
}
