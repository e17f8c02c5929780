// Stand-in for the Android support library's preference-v7 (no registry serves it): a Fragment that holds preferences.
package android.support.v7.preference;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class PreferenceFragmentCompat extends Fragment {

    public static final String ARG_PREFERENCE_ROOT = "android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    private PreferenceScreen preferenceScreen;
    private LinearLayout listContainer;

    private final Runnable onHierarchyChanged = new Runnable() {
        @Override
        public void run() {
            bindPreferences();
        }
    };

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String rootKey = args != null ? args.getString(ARG_PREFERENCE_ROOT) : null;
        onCreatePreferences(savedInstanceState, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        listContainer = new LinearLayout(getContext());
        listContainer.setId(android.R.id.list);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindPreferences();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listContainer = null;
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        if (this.preferenceScreen != null) {
            this.preferenceScreen.setOnHierarchyChanged(null);
        }
        this.preferenceScreen = preferenceScreen;
        if (preferenceScreen != null) {
            preferenceScreen.setOnHierarchyChanged(onHierarchyChanged);
        }
        bindPreferences();
    }

    /**
     * Inflates the XML resource and adds its preferences to the current screen (made if there is none).
     */
    public void addPreferencesFromResource(int preferencesResId) {
        if (preferenceScreen == null) {
            setPreferenceScreen(new PreferenceScreen(getContext()));
        }
        new PreferenceInflater(getContext()).inflate(preferencesResId, preferenceScreen);
    }

    /**
     * Inflates the XML resource and makes it the screen; with a {@code key}, the screen is the preference screen of
     * that key inside the resource.
     */
    public void setPreferencesFromResource(int preferencesResId, String key) {
        Preference root = new PreferenceInflater(getContext()).inflate(preferencesResId, null);
        if (key != null && root instanceof PreferenceGroup) {
            root = ((PreferenceGroup) root).findPreference(key);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + key + " is not a PreferenceScreen");
            }
        }
        setPreferenceScreen((PreferenceScreen) root);
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    private void bindPreferences() {
        if (listContainer == null) {
            return;
        }
        listContainer.removeAllViews();
        if (preferenceScreen != null) {
            addRows(preferenceScreen);
        }
    }

    private void addRows(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            View row = preference.getView();
            if (row.getParent() != null) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            listContainer.addView(row);
            if (preference instanceof PreferenceCategory) {
                addRows((PreferenceGroup) preference);
            }
        }
    }
}
