/*
 * Lays out grid cells in table rows, three columns for the natural screen rotation and five for
 * any other, filling each row left to right. Cells are appended through add; once composition is
 * complete, touch listeners are attached and the last row is padded with empty views so real cells
 * stay left-aligned. While the owning group is resumed, a global layout listener watches for a
 * rotation change and then collects every cell, removes all rows and re-adds the cells with the
 * new column count. Touch handling keeps one highlighted cell, and resume events clear any cell
 * left in the pressed state.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalPauseEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.utils.MotionEventUtils;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GridView extends TableLayout implements IViewGroup<View>, OnTouchListener {
    /**
     * Row receiving new cells; null means the next add starts a new row.
     */
    private TableRow currentRow = null;
    private int numberOfColumns;
    /**
     * Number of cells already placed in currentRow; reaching numberOfColumns makes getCurrentRow
     * open a new row.
     */
    private int columnIndex;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    @SuppressWarnings("deprecation")
    public GridView(Context context, XMLNode content) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        setPadding(0, 15, 0, 15);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.background_gradient));
        numberOfColumns = resolveNumberOfColumns();
        columnIndex = 0;
        // Records the rotation the layout was built for, so the layout listener can spot a change
        // later.
        builtScreenOrientation = getScreenOrientation();
        setPadding(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.home_grid_padding_bottom));
    }

    private void buildGrid() {
        List<View> cells = new ArrayList<View>();
        currentRow = null;
        columnIndex = 0;
        // Only GridCellView children are collected, so filler views added by insertMockChildren
        // are dropped and rebuilt afterwards.
        for (int currentRowIndex = 0; currentRowIndex != getChildCount(); ++currentRowIndex) {
            View rowContainer = getChildAt(currentRowIndex);
            if (rowContainer instanceof TableRow) {
                TableRow row = (TableRow) rowContainer;
                for (int columnIndex = 0; columnIndex != row.getChildCount(); ++columnIndex) {

                    View itemContainer = row.getChildAt(columnIndex);
                    if (itemContainer instanceof GridCellView) {
                        cells.add(itemContainer);
                    }
                }
            }
        }

        // Removing the rows does not detach cells from the rows, so each cell is still removed
        // from its old row below before being re-added, since a view with a parent cannot be added
        // elsewhere.
        removeAllViews();


        for (View cell : cells) {
            ViewGroup parent = (ViewGroup) cell.getParent();
            parent.removeView(cell);
            add(cell);
        }

        alignTableCellsLeft();
    }

    private int resolveNumberOfColumns() {
        // ROTATION_0 gives 3 columns; ROTATION_90, ROTATION_180 and ROTATION_270 all give 5.
        return getScreenOrientation() == Surface.ROTATION_0 ? 3 : 5;
    }

    private int getScreenOrientation() {
        return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
    }

    @Override
    public void addTo(IViewGroup<View> viewGroup) {
        viewGroup.add(this);
    }

    @Override
    public void add(View view) {
        getCurrentRow().addView(view);
        // Counts the cell after placing it; the count is reset when getCurrentRow starts the next
        // row.
        ++columnIndex;
    }

    private TableRow getCurrentRow() {
        // A new row is opened on the first add and whenever the current row is full; for example
        // with 3 columns, adds 1 to 3 fill row one and add 4 opens row two.
        if (currentRow == null || columnIndex == numberOfColumns) {
            currentRow = new TableRow(getContext());
            currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            currentRow.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(currentRow);
            columnIndex = 0;
        }
        return currentRow;
    }

    int builtScreenOrientation;

    private void bindGlobalLayout() {
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Rebuilds only when the rotation differs from the one the grid was built for, so
                // ordinary layout passes cost nothing.
                if (getScreenOrientation() != builtScreenOrientation) {
                    builtScreenOrientation = getScreenOrientation();
                    numberOfColumns = resolveNumberOfColumns();
                    buildGrid();
                }
            }
        };
        // A fresh listener is created on every resume; onLocalPauseEvent removes the one stored
        // here, so pause and resume must alternate.
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private ViewGroup viewGroup;

    @Override
    public void register(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        // Subscribes this grid to the event bus so the pause and resume handlers run.
        BaseEventBus.registerWhileAttached(this, this);
    }

    @Subscribe
    public void onLocalPauseEvent(OnLocalPauseEvent event) {
        if (event.getViewGroup() == viewGroup)
            getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
    }

    @Subscribe
    public void onLocalResumeEvent(OnLocalResumeEvent event) {
        if (event.getViewGroup() == viewGroup) {
            bindGlobalLayout();
            // Clears highlight state left on cells when the screen was left mid-press.
            cleanGridCellBackground();
        }
    }

    private void cleanGridCellBackground() {
        for (int currentRowIndex = 0; currentRowIndex != getChildCount(); ++currentRowIndex) {
            View rowContainer = getChildAt(currentRowIndex);
            if (rowContainer instanceof TableRow) {
                TableRow row = (TableRow) rowContainer;
                for (int columnIndex = 0; columnIndex != row.getChildCount(); ++columnIndex) {
                    View itemContainer = row.getChildAt(columnIndex);
                    if (itemContainer instanceof GridCellView) {
                        ((GridCellView) itemContainer).cleanCell();
                    }
                }
            }
        }
    }

    @Override
    public void onCompositionComplete() {
        attachTouchListenerToCells();
        // Padding is added only after all cells are present, since it depends on the total cell
        // count.
        alignTableCellsLeft();
    }

    private void attachTouchListenerToCells() {
        for (int i = 0; i < getChildCount(); ++i) {
            if (getChildAt(i) instanceof TableRow) {
                TableRow row = (TableRow) getChildAt(i);
                for (int j = 0; j < row.getChildCount(); ++j) {
                    if (row.getChildAt(j) instanceof GridCellView) {
                        GridCellView view = (GridCellView) row.getChildAt(j);
                        view.setOnTouchListener(this);
                    }
                }
            }
        }
    }

    private void alignTableCellsLeft() {
        // The column count is computed again from the current rotation rather than read from
        // numberOfColumns.
        insertMockChildren(getLastRow(), getTableCellCount(), resolveNumberOfColumns());
    }

    // Fills the incomplete last row with empty views so the real cells stay left-aligned
    private void insertMockChildren(TableRow lastRow, int tableCellCount, int columnNumbers) {
        // This is the number of cells in the incomplete last row, not the number missing; for
        // example 7 cells in 3 columns gives 1, and 3 - 1 = 2 empty views are added.
        int missingChildren = tableCellCount % columnNumbers;
        // When the cell count is a multiple of the column count nothing is added; this also covers
        // an empty grid, where lastRow would be null.
        if (missingChildren != 0) {
            View viewHolder;
            // One-pixel-high views with weight 1 take the width of a real cell without showing
            // anything.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1, 1.0f);
            for (int i = 0; i < columnNumbers - missingChildren; i++) {
                viewHolder = new View(getContext());
                viewHolder.setLayoutParams(layoutParams);
                lastRow.addView(viewHolder);
            }
        }
    }

    private TableRow getLastRow() {
        // Returns the last TableRow child, or null when there are no rows.
        TableRow lastRow = null;
        for (int i = 0; i != getChildCount(); i++) {
            View rowContainer = getChildAt(i);
            if (rowContainer instanceof TableRow) {
                lastRow = (TableRow) rowContainer;
            }
        }
        return lastRow;
    }

    private int getTableCellCount() {
        int tableCellCount = 0;
        for (int currentRowIndex = 0; currentRowIndex != getChildCount(); ++currentRowIndex) {
            View rowContainer = getChildAt(currentRowIndex);
            if (rowContainer instanceof TableRow) {
                TableRow row = (TableRow) rowContainer;
                for (int columnIndex = 0; columnIndex != row.getChildCount(); ++columnIndex) {
                    View itemContainer = row.getChildAt(columnIndex);
                    if (itemContainer instanceof GridCellView) {
                        // Only GridCellView children count, so filler views never change the
                        // result.
                        ++tableCellCount;
                    }
                }
            }
        }
        return tableCellCount;
    }

    private GridCellView highlightedCell;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view instanceof GridCellView) {
            GridCellView gridCellView = (GridCellView) view;
            int action = MotionEventUtils.getFilteredEvent(event);
            if (action == MotionEvent.ACTION_DOWN) {
                // Pressing a new cell first un-highlights any cell still marked from an earlier
                // touch.
                if (highlightedCell != null)
                    highlightedCell.darken();
                highlightedCell = gridCellView;
                highlightedCell.highlight();
            }

            // Release or cancel clears the highlight; null is checked because the gesture may have
            // started before this cell was highlighted.
            if (highlightedCell != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                highlightedCell.darken();
                highlightedCell = null;
            }
        }
        // Returning false leaves the event unconsumed, so the cell's own click handling still
        // runs.
        return false;
    }

    @Override
    public void apply(IViewBehavior<View> viewConfigurator, XMLNode content) {

    }

}
