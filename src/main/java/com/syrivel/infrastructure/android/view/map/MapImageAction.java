/*
 * Base for menu entries shown as an image button. It inflates the shared map_menu_item layout
 * without attaching it, so MapMenuView can add it, then sets the drawable given at construction;
 * subclasses supply performAction.
 */
package com.syrivel.infrastructure.android.view.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.syrivel.android.R;

public abstract class MapImageAction implements MapMenuAction {

    private int drawable;

    protected MapImageAction(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.map_menu_item, parent, false);
        ImageButton buttonView = (ImageButton) view.findViewById(R.id.image_button);
        buttonView.setImageResource(drawable);
        return view;
    }
}
