// Stand-in for the Android support library's preference-v7 TwoStatePreference (no registry serves it): an on/off
// preference whose state is persisted to the default SharedPreferences under its key.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

public class TwoStatePreference extends Preference {

    private boolean checked;
    private boolean defaultValue;

    public TwoStatePreference(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        persistBoolean(checked);
        notifyChanged();
    }

    @Override
    protected void onClick() {
        boolean newValue = !isChecked();
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }

    @Override
    void onInflate(PreferenceInflater.Attributes attributes) {
        super.onInflate(attributes);
        defaultValue = attributes.getBoolean("defaultValue", false);
    }

    @Override
    void onAttached() {
        SharedPreferences preferences = getSharedPreferences();
        checked = getKey() != null && preferences.contains(getKey()) ? preferences.getBoolean(getKey(), defaultValue) : defaultValue;
        notifyChanged();
    }

    private void persistBoolean(boolean value) {
        if (getKey() != null) {
            getSharedPreferences().edit().putBoolean(getKey(), value).apply();
        }
    }

    private SharedPreferences getSharedPreferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    protected void bindView(View row) {
        super.bindView(row);
        CompoundButton button = row.findViewById(android.R.id.checkbox);
        if (button != null) {
            button.setChecked(checked);
            button.setEnabled(isEnabled());
        }
    }
}
