// Stand-in for the Android support library's preference-v7 PreferenceCategory (no registry serves it): a titled
// section of preferences.
package android.support.v7.preference;

import android.content.Context;

public class PreferenceCategory extends PreferenceGroup {

    public PreferenceCategory(Context context) {
        super(context);
    }
}
