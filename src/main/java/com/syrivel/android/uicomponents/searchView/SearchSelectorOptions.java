/*
 * Builds and immediately shows a filter dialog where the user picks a floor scope and which kinds
 * of entities a search covers, then reports the choice through a listener. The constructor
 * inflates the layout, seeds the radio group and switches from the passed values, wires listeners
 * and calls show, so creating an instance is all a caller does. The radio group and four switches
 * are the state read by the private helpers, which pick the dialog icon and keep at least one
 * switch on. The apply button hands over the floor option and a set of selected types, then closes
 * the dialog.
 */
package com.syrivel.android.uicomponents.searchView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.EnumSet;

public class SearchSelectorOptions {

    public enum SearchFloorOption {
        SEARCH_ALL_FLOORS,
        CURRENT_FLOOR_ONLY;
    }

    /**
     * Kinds of entity a search can return; EXHIBITOR and SESSION carry the statistics type of
     * their detail screen, while SHARED_LOCATION and BOOTH use the no-argument constructor and so
     * hold null.
     */
    public enum SearchObjectOfInterest {
        EXHIBITOR(EventStatType.EXHIBITOR_DETAIL),
        SESSION(EventStatType.SESSION_DETAIL),
        SHARED_LOCATION,
        BOOTH;

        public final EventStatType eventStatType;
        SearchObjectOfInterest() { eventStatType = null; }
        SearchObjectOfInterest(EventStatType eventStatType) {
            this.eventStatType = eventStatType;
        }
    }

    /**
     * Called only when apply is pressed with a non-empty selection, receiving a set that holds
     * EXHIBITOR, SESSION or both.
     */
    public interface OnSearchSelectorOptionsListener {
        void onSearchSelectorOptionsApply(SearchFloorOption searchFloorOption, EnumSet<SearchObjectOfInterest> searchObjectOfInterestList);
    }

    private final RadioGroup rgFloors;
    private final Switch switchExhibitors;
    private final Switch switchProducts;
    private final Switch switchSessions;
    private final Switch switchDeals;

    /**
     * The listener must not be null, since apply calls it without a check.
     */
    public SearchSelectorOptions(final Context context, SearchFloorOption searchFloorOption, EnumSet<SearchObjectOfInterest> selectedObjectsOfInterest, @NonNull final OnSearchSelectorOptionsListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.search_selector_options, null);

        rgFloors = (RadioGroup) dialogView.findViewById(R.id.search_view_rg_levels);
        // Only SEARCH_ALL_FLOORS selects the all-levels button; CURRENT_FLOOR_ONLY, and also null,
        // select this-floor-only.
        rgFloors.check((searchFloorOption == SearchFloorOption.SEARCH_ALL_FLOORS? R.id.search_view_levels_rb_all: R.id.search_view_rb_this_floor_only));

        switchExhibitors = (Switch) dialogView.findViewById(R.id.search_view_rb_exhibitors);
        switchProducts = (Switch) dialogView.findViewById(R.id.search_view_rb_Products);
        switchSessions = (Switch) dialogView.findViewById(R.id.search_view_rb_sessions);
        switchDeals = (Switch) dialogView.findViewById(R.id.search_view_rb_deals);
        // Only EXHIBITOR and SESSION turn a switch on here; the products and deals switches, and
        // switches for types not in the set, keep the state given by the layout.
        for (SearchObjectOfInterest objectOfInterest : selectedObjectsOfInterest) {
            if (objectOfInterest == SearchObjectOfInterest.EXHIBITOR)
                switchExhibitors.setChecked(true);
            else if (objectOfInterest == SearchObjectOfInterest.SESSION)
                switchSessions.setChecked(true);
        }

        //build dialog options
        final AlertDialog dialog = DialogBuilderFactory.newAlertDialogBuilder(context)
                .setCancelable(true)
                .setIcon(getDialogIconResId())
                .setTitle(R.string.search_filter)
                .setView(dialogView)
                .setPositiveButton(R.string.search_apply, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        //set listeners for icon customization
        rgFloors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dialog.setIcon(getDialogIconResId());
            }
        });

        // Runs after the switch has already toggled, so if that click turned off the last one
        // still on, it is switched back on and a hint shown; otherwise the icon is recomputed for
        // the new state.
        View.OnClickListener switchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSwitchesOff()) {
                    //not allowed --> restore checked
                    ((Switch) v).setChecked(true);
                    Toast.makeText(context, R.string.search_empty_filter_hint, Toast.LENGTH_SHORT).show();
                } else {
                    //custom icon
                    dialog.setIcon(getDialogIconResId());
                }
            }
        };
        // One shared listener on all four switches, so the at-least-one-on rule covers each of
        // them.
        switchExhibitors.setOnClickListener(switchClickListener);
        switchProducts.setOnClickListener(switchClickListener);
        switchSessions.setOnClickListener(switchClickListener);
        switchDeals.setOnClickListener(switchClickListener);

        //keep the dialog open when apply is pressed with nothing selected
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // The button exists only once the dialog is shown, so its listener is replaced
                // here; a listener given to the builder would dismiss the dialog on every click.
                Button b = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //get data
                        EnumSet<SearchObjectOfInterest> objectOfInterestList = EnumSet.noneOf(SearchObjectOfInterest.class);
                        // Any checked id other than this-floor-only maps to all floors.
                        SearchFloorOption searchFloorOption = (rgFloors.getCheckedRadioButtonId() == R.id.search_view_rb_this_floor_only ? SearchFloorOption.CURRENT_FLOOR_ONLY : SearchFloorOption.SEARCH_ALL_FLOORS);
                        // Only the exhibitor and session switches feed the result; with only
                        // products or deals on, the set is empty and the warning below shows.
                        if (switchExhibitors.isChecked()) objectOfInterestList.add(SearchObjectOfInterest.EXHIBITOR);
                        if (switchSessions.isChecked()) objectOfInterestList.add(SearchObjectOfInterest.SESSION);

                        if (objectOfInterestList.isEmpty()) {
                            Toast.makeText(context, R.string.search_empty_filter_warning, Toast.LENGTH_SHORT).show();
                        } else {
                            ((AlertDialog) dialogInterface).dismiss();
                            // The set is built fresh on each click, so the listener may keep it.
                            listener.onSearchSelectorOptionsApply(searchFloorOption, objectOfInterestList);
                        }

                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * True when none of the four switches is checked.
     */
    private boolean allSwitchesOff() {
        return !(switchExhibitors.isChecked() || switchProducts.isChecked() || switchSessions.isChecked() || switchDeals.isChecked());
    }

    /**
     * True when at least one of the four switches is unchecked; false only when all four are on.
     */
    private boolean oneSwitchOff() {
        return !(switchExhibitors.isChecked() && switchProducts.isChecked() && switchSessions.isChecked() && switchDeals.isChecked());
    }

    private boolean customFilter() {
        return (oneSwitchOff() || (rgFloors.getCheckedRadioButtonId() == R.id.search_view_rb_this_floor_only));
    }

    /**
     * Example: all four switches on with all floors gives the plain filter icon; turning off
     * deals, or choosing this floor only, gives the icon with elements. Called at build time and
     * after each radio or switch change.
     */
    private int getDialogIconResId() {
        return (customFilter()? R.drawable.ic_filter_black_on_with_elements : R.drawable.ic_filter_black_on);
    }
}
