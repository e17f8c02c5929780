/*
 * Combines menu item styles into one: add appends a style in order and returns this for chaining,
 * and applyTo runs each style on the same view in that order.
 */
package com.syrivel.android.uicomponents.menu.style;

import android.view.View;

import com.syrivel.android.uicomponents.menu.MenuItemStyle;

import java.util.ArrayList;

public class MenuItemStyleComposite implements MenuItemStyle
{
    private ArrayList<MenuItemStyle> styles = new ArrayList<>();

    public MenuItemStyleComposite add(MenuItemStyle style)
    {
        styles.add(style);
        return this;
    }

    @Override
    public View applyTo(View view)
    {
        for (MenuItemStyle style : styles)
        {
            style.applyTo(view);
        }

        return view;
    }
}
