// Stand-in for the Android support library's preference-v7 PreferenceGroup (no registry serves it): a preference
// holding others.
package android.support.v7.preference;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceGroup extends Preference {

    private final List<Preference> preferences = new ArrayList<Preference>();
    private Runnable onHierarchyChanged;

    public PreferenceGroup(Context context) {
        super(context);
    }

    public int getPreferenceCount() {
        return preferences.size();
    }

    public Preference getPreference(int index) {
        return preferences.get(index);
    }

    public boolean addPreference(Preference preference) {
        preferences.add(preference);
        preference.onAttached();
        hierarchyChanged();
        return true;
    }

    public boolean removePreference(Preference preference) {
        boolean removed = preferences.remove(preference);
        if (!removed) {
            for (Preference child : preferences) {
                if (child instanceof PreferenceGroup && ((PreferenceGroup) child).removePreference(preference)) {
                    return true;
                }
            }
        }
        hierarchyChanged();
        return removed;
    }

    public void removeAll() {
        preferences.clear();
        hierarchyChanged();
    }

    /**
     * Finds the preference of the given key in this group or below it.
     */
    public Preference findPreference(CharSequence key) {
        if (TextUtils.equals(getKey(), key)) {
            return this;
        }
        for (Preference preference : preferences) {
            if (TextUtils.equals(preference.getKey(), key)) {
                return preference;
            }
            if (preference instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) preference).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void setOnHierarchyChanged(Runnable onHierarchyChanged) {
        this.onHierarchyChanged = onHierarchyChanged;
    }

    private void hierarchyChanged() {
        if (onHierarchyChanged != null) {
            onHierarchyChanged.run();
        }
    }
}
