// Stand-in for the Android support library's preference-v7 PreferenceScreen (no registry serves it): the root of a
// preference hierarchy.
package android.support.v7.preference;

import android.content.Context;

public class PreferenceScreen extends PreferenceGroup {

    public PreferenceScreen(Context context) {
        super(context);
    }
}
