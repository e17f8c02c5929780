// Stand-in for the Android support library's preference-v7 Preference (no registry serves it): one settings row.
package android.support.v7.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Preference {

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    private final Context context;
    private String key;
    private CharSequence title;
    private CharSequence summary;
    private Drawable icon;
    private boolean enabled = true;
    private boolean singleLineTitle = true;
    private OnPreferenceClickListener onPreferenceClickListener;
    private OnPreferenceChangeListener onPreferenceChangeListener;
    private View view;

    public Preference(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        notifyChanged();
    }

    public void setTitle(int titleResId) {
        setTitle(context.getString(titleResId));
    }

    public CharSequence getSummary() {
        return summary;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        notifyChanged();
    }

    public void setSummary(int summaryResId) {
        setSummary(context.getString(summaryResId));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        notifyChanged();
    }

    public void setIcon(int iconResId) {
        setIcon(iconResId == 0 ? null : context.getResources().getDrawable(iconResId, context.getTheme()));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyChanged();
    }

    public void setSingleLineTitle(boolean singleLineTitle) {
        this.singleLineTitle = singleLineTitle;
        notifyChanged();
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener onPreferenceClickListener) {
        this.onPreferenceClickListener = onPreferenceClickListener;
    }

    public OnPreferenceClickListener getOnPreferenceClickListener() {
        return onPreferenceClickListener;
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener) {
        this.onPreferenceChangeListener = onPreferenceChangeListener;
    }

    public OnPreferenceChangeListener getOnPreferenceChangeListener() {
        return onPreferenceChangeListener;
    }

    /**
     * Asks the change listener whether the new value may be set.
     */
    protected boolean callChangeListener(Object newValue) {
        return onPreferenceChangeListener == null || onPreferenceChangeListener.onPreferenceChange(this, newValue);
    }

    /**
     * A tap on the row: the preference's own action first (a switch toggles), then the click listener.
     */
    public void performClick() {
        if (!enabled) {
            return;
        }
        onClick();
        // The support library's Preference stops when the click listener returns true, and
        // otherwise may pass the click on or start the preference's intent. This stub ignores the
        // listener's result and does nothing more.
        if (onPreferenceClickListener != null) {
            onPreferenceClickListener.onPreferenceClick(this);
        }
    }

    protected void onClick() {
    }

    /**
     * Reads the attributes of its XML element (android:key, title, summary, icon, enabled, defaultValue).
     */
    void onInflate(PreferenceInflater.Attributes attributes) {
        key = attributes.getString("key");
        title = attributes.getString("title");
        summary = attributes.getString("summary");
        enabled = attributes.getBoolean("enabled", true);
        int iconResId = attributes.getResourceId("icon");
        if (iconResId != 0) {
            icon = context.getResources().getDrawable(iconResId, context.getTheme());
        }
    }

    /**
     * Called once the preference is in its hierarchy (the persisted value can be read).
     */
    void onAttached() {
    }

    // ------------------------------------------------------------------------------------------------
    // Row view
    // ------------------------------------------------------------------------------------------------

    View getView() {
        if (view == null) {
            view = PreferenceViews.createRow(this);
            bindView(view);
        }
        return view;
    }

    protected void bindView(View row) {
        TextView titleView = row.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setSingleLine(singleLineTitle);
        }
        TextView summaryView = row.findViewById(android.R.id.summary);
        if (summaryView != null) {
            summaryView.setText(summary);
            summaryView.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
        }
        ImageView iconView = row.findViewById(android.R.id.icon);
        if (iconView != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        }
        row.setEnabled(enabled);
    }

    protected void notifyChanged() {
        // In this stub, a change rebinds only the row view cached by getView, and nothing happens
        // before that view exists. The support library's Preference instead notifies its
        // hierarchy's listener, and the adapter rebinds the row.
        if (view != null) {
            bindView(view);
        }
    }
}
