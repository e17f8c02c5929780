// Stand-in for the Android support library's preference-v7 (no registry serves it): a Fragment that holds preferences.
package android.support.v7.preference;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class PreferenceFragmentCompat extends Fragment {

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);
}
