/*
 * A menu entry that only shows text: inflate builds a non-clickable text view and keeps it,
 * setText writes to the view from the latest inflate, and performAction does nothing. setText
 * requires a prior inflate, since the field is only assigned there.
 */
package com.syrivel.infrastructure.android.view.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivel.android.R;

public class MapTextNullAction implements MapMenuAction {
    private TextView textView;

    public void setText(String text) {
        this.textView.setText(text);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.map_menu_item_readonly_text, parent, false);
        textView = (TextView) view.findViewById(R.id.text_button);
        textView.setClickable(false);
        return view;
    }

    @Override
    public void performAction(View view) {
    }
}
