/*
 * Shows a warning badge on a menu item when DrawerMenu reports missing permissions; applyTo finds
 * the counter view and refreshes it, and updateSettingWarningBadge can be called again later to
 * re-check.
 */
package com.syrivel.android.uicomponents.menu.style;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.menu.DrawerMenu;
import com.syrivel.android.uicomponents.menu.MenuItemStyle;

public class SettingWarningBadgeMenuItemStyle implements MenuItemStyle
{
    private final Context context;
    private TextView counterView;

    SettingWarningBadgeMenuItemStyle(Context context)
    {
        this.context = context;
    }

    @Override
    public View applyTo(View view)
    {
        counterView = (TextView) view.findViewById(R.id.counter);
        updateSettingWarningBadge();
        return view;
    }

    /**
     * Requires applyTo to have set counterView first. When shown, the badge gets the warning
     * background and keeps whatever text it already had.
     */
    public void updateSettingWarningBadge()
    {
        if (DrawerMenu.hasAllPermissions())
        {
            counterView.setVisibility(View.GONE);
        }
        else
        {
            counterView.setBackground(ContextCompat.getDrawable(context, R.drawable.warning_badge_background));
            counterView.setVisibility(View.VISIBLE);
        }
    }
}
