/*
 * Shows the exhibitors and sessions tied to one booth in a bottom sheet list and reports the
 * outcome to a listener. A caller first supplies the adapter and listener, then calls show, which
 * loads rows through the adapter and branches on the row count. With zero or one row, show reports
 * straight away without opening the list. With two or more, it stores the booth name, collapses
 * the sheet at a taller first peek height and reports the count. After that, the sheet callback
 * and header taps keep the header text, icon and peek height in step with the expanded or
 * collapsed state.
 */
package com.syrivel.android.map.panels;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.searchView.SearchSelectorOptions;
import com.syrivel.android.uicomponents.searchView.listview.SearchEntity;
import com.syrivel.domain.Constants;

import java.util.EnumSet;

public class FloorPlanLocationList extends FrameLayout {

    private TextView headerView;
    private ImageView headerIcon;
    private RecyclerView recyclerView;
    private BottomSheetBehavior bottomSheetBehavior;
    private OnFloorPlanLocationListListener listener;
    private String boothId;
    /**
     * Header text shown while the sheet is expanded; only show sets it, and only when two or more
     * rows load.
     */
    private String boothName;

    public FloorPlanLocationList(Context context) {
        this(context, null);
    }

    public FloorPlanLocationList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloorPlanLocationList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.floor_plan_location_list, this);
        initRecyclerView();
        initBottomSheet();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.floor_plan_location_list_popup_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setVerticalScrollBarEnabled(true);
    }

    protected void initBottomSheet() {
        headerIcon = findViewById(R.id.floor_plan_location_list_popup_header_icon);
        // The bottom sheet is a child view found by id, so the layout inflated in init must
        // already be in place; the sheet cannot be hidden, and a hidden state is still pushed back
        // to collapsed in the callback.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.floor_plan_location_list_popup));
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet,
                                       int newState) {

                // Every state change resets the peek to the header height, replacing the taller
                // first-peek height that show sets, so the larger peek lasts only until the sheet
                // next changes state.
                bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.bottom_sheet_header_height));

                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        headerView.setText(boothName);
                        headerIcon.setVisibility(VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        headerView.setText(getContext().getString(R.string.floor_plan_location_list_show_list));
                        headerIcon.setVisibility(GONE);
                        break;
                    // Returns the sheet to collapsed if it ever reports hidden despite
                    // setHideable(false), so the header stays reachable.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet,
                                float slideOffset) {
            }
        });

        headerView = findViewById(R.id.floor_plan_location_list_popup_header);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A header tap toggles only between expanded and collapsed; taps while the sheet
                // is dragging or settling change nothing.
                switch (bottomSheetBehavior.getState()) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                }
            }
        });
    }

    /**
     * Precondition: setAdapter must have been called, because the row count is read from the
     * adapter right after loading; loadDataRows skips a missing adapter but the count lookup does
     * not. The size passed to onBoothDataLoaded is 1 in both the zero-row and one-row cases.
     */
    public void show(@NonNull String boothId, String boothName) {
        loadDataRows(boothId);
        int count = recyclerView.getAdapter().getItemCount();
        switch (count) {
            // With no exhibitor or session rows, a booth-type entity is built from the id and
            // name, keyed "boothId" followed by the id (e.g. "boothId42" for id 42), and reported
            // as a single result without touching the sheet.
            case 0:
                if (listener != null) {
                    SearchEntity searchEntity = new SearchEntity(boothId, boothName, "boothId" + boothId, SearchSelectorOptions.SearchObjectOfInterest.BOOTH);
                    listener.onBoothDataLoaded(1, searchEntity, boothId);
                }
                return;
            case 1:
                if (listener != null) {
                    listener.onBoothDataLoaded(1, ((FloorPlanLocationListAdapter) recyclerView.getAdapter()).getDataRowsItem(0), boothId);
                }
                return;
            // Two or more rows, e.g. 3: the sheet is shown collapsed with the booth name and icon
            // in the header, and the listener receives 3 and the first row.
            default:
                this.boothId = boothId;
                this.boothName = boothName;

                headerIcon.setVisibility(VISIBLE);
                headerView.setText(boothName);

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Set after the collapse request; the callback above replaces it with the header
                // height on the next state change.
                bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.bottom_sheet_first_peek_height));

                if (listener != null) {
                    listener.onBoothDataLoaded(count, ((FloorPlanLocationListAdapter) recyclerView.getAdapter()).getDataRowsItem(0), boothId);
                }
        }
    }

    private void loadDataRows(String boothId) {
        FloorPlanLocationListAdapter adapter = (FloorPlanLocationListAdapter) recyclerView.getAdapter();
        // Requests exhibitors and sessions for this booth; the adapter clears its previous rows
        // first and does not use the filter argument.
        if (adapter != null)
            adapter.loadDataRows(boothId, Constants.EMPTY_STRING, EnumSet.of(SearchSelectorOptions.SearchObjectOfInterest.EXHIBITOR, SearchSelectorOptions.SearchObjectOfInterest.SESSION));
    }

    public void setAdapter(FloorPlanLocationListAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setListener(OnFloorPlanLocationListListener listener) {
        this.listener = listener;
    }

    public interface OnFloorPlanLocationListListener {
        void onBoothDataLoaded(int size, SearchEntity entity, String boothId);
    }

    /**
     * Requires the parent to be a CoordinatorLayout, since the current layout params are cast to
     * its type. The left, right and bottom margins are reset to zero, and the params are
     * reassigned so the new top margin takes effect on the next layout.
     */
    public void setLayoutMarginTop(int topPadding) {
        CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) this.getLayoutParams());
        layoutParams.setMargins(0, topPadding, 0, 0);
        this.setLayoutParams(layoutParams);
    }
}
