package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrivel.android.R;

import java.util.ArrayList;

/**
 * Resource id 0 is passed because getView inflates its own item layout.
 */
public class ListCalendarAdapter extends ArrayAdapter<ListCalendarEntity> {

    public ListCalendarAdapter(Context context, ArrayList<ListCalendarEntity> users) {
        super(context, 0, users);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Lookup the current data object
        ListCalendarEntity calendar = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.export_agenda_select_calendar_item_layout, parent, false);
        }

        // Populate the data into the template view using the data object
        if (calendar != null) {

            // Lookup view for data population
            View colorView = convertView.findViewById(R.id.coloRectangleView);
            // The color rectangle's background must be a GradientDrawable, otherwise this cast
            // fails.
            GradientDrawable drawable = (GradientDrawable)colorView.getBackground();

            TextView textViewName = (TextView)convertView.findViewById(R.id.textViewName);
            TextView textViewOwner = (TextView)convertView.findViewById(R.id.textViewOwner);

            drawable.setColor(calendar.getColor());
            textViewName.setText(calendar.getCaption());
            textViewOwner.setText(calendar.getSecondCaption());
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
