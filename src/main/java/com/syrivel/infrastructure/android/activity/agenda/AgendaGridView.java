package com.syrivel.infrastructure.android.activity.agenda;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.domain.entity.AgendaDay;
import com.syrivel.infrastructure.android.service.AgendaService;
import com.syrivel.infrastructure.android.utils.MotionEventUtils;
import com.syrivel.infrastructure.android.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventListener;
import java.util.List;

/**
 * A special view that contain an agenda, with the grid and the appointments.
 */
public class AgendaGridView extends LinearLayout implements View.OnTouchListener {
    public static final String ZOOM_KEY = "ZOOM_KEY";
    public static final String SCROLL_VIEW_POS_KEY = "SCROLL_VIEW_POS_KEY";
    
    /**
     * Values passed to AgendaGridViewListener.onZoomStateChanged.
     */
    public static final Integer ZOOM_STATE_ZOOMING = 1;
    public static final Integer ZOOM_STATE_NOT_ZOOMING = 0;
    
    /**
     * setZoom clamps every zoom into this range.
     */
    public static final float MAX_ZOOM = 3.0f;
    public static final float MIN_ZOOM = 0.9f;
    
    public static final int ROW_TOP_BOTTOM_PADDING = 1;
    
    /**
     * Will show or hide the AM/PM strip according to which index of the hour
     * row mapping is the current visible entry.
     */
    private int currentVisibleAMPMIndex;
    private TableLayout allDayHolder;
    /**
     * Holds all the daily appointment.
     */
    private FrameLayout mainFrame;
    
    /**
     * Holds the day appointments.
     */
    private LinearLayout container;
    /**
     * Views that represent all the current table rows.
     */
    private TableRow[] hourRowMapping;
    /**
     * Views that represent all the all day appointments.
     */
    private List<TableRow> allDayAppointmentsMapping = new ArrayList<TableRow>();
    /**
     * The listener of hour table rows.
     */
    private HourClickClickListener hourListener;
    /**
     * The zoom listener.
     */
    private OnZoomChangeListener zoomListener;
    
    private AgendaGridViewListener listener;
    
    /**
     * The day it is showing appointments on.
     */
    private AgendaDay day;
    /**
     * The original row height
     */
    private int originalRowHeight;
    
    private int tableRowHeaderWidth;
    
    private Integer scollPosY;
    
    private float startingZoom;
    
    private boolean focusOnCurrentHour;
    
    private List<AppointmentView> appointmentsViews = new ArrayList<AppointmentView>();
    /**
     * Current zoom state.
     */
    private float zoom = 1.0f;
    /**
     * Is the user is zooming.
     */
    private Boolean isZooming = false;
    /**
     * Starting distance between the two pointer.
     */
    private float startDist;
    /**
     * The last distance from the two pointer.
     */
    private float lastDist;
    /**
     * The position last y finger is.
     */
    private float lastTopFingerPosY;
    /**
     * The last time we zoomed.
     */
    private long lastZoomTime;
    
    /**
     * The starting screen offset.
     */
    private int[] pointOffset = new int[2];
    
    /**
     * The starting Y position of the first finger.
     */
    private float startingYPos;
    
    /**
     * The starting point of the first finger during the zooming.
     */
    private PointF startingFinger1 = new PointF(), startingFinger2 = new PointF();
    
    /**
     * The marker for current time.
     */
    private OverlayMarker nowMarker;
    
    /**
     * Opening and closing hour of the show.
     */
    private int openHour = Integer.parseInt(getResources().getString(R.string.show_open_hour));
    
    /**
     * Parsed while the view is constructed. A resource string that is not an integer throws
     * NumberFormatException there.
     */
    private int closeHour = Integer.parseInt(getResources().getString(R.string.show_close_hour));
    
    /**
     * Default constructor.
     * 
     * @param context
     *            The context and activity
     */
    public AgendaGridView(Context context) {
        super(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Applies a scroll position saved by restoreSetting or refreshNowMarkup once the
                // layout exists. It is then cleared so later layouts don't jump back.
                if (scollPosY != null) {
                    if (getScrollView() != null) {
                        getScrollView().scrollTo(0, scollPosY);
                        scollPosY = null;
                    }
                }
            }
        });
    }
    
    public void saveCurrentSetting(Bundle bundle) {
        // A pending position that has not yet been applied wins over the live scroll. Otherwise a
        // save before the first layout would store 0.
        int scrollViewPos = scollPosY != null ? scollPosY
                : getScrollView() != null ? getScrollView().getScrollY() : 0;
        
        bundle.putInt(SCROLL_VIEW_POS_KEY, scrollViewPos);
        bundle.putFloat(ZOOM_KEY, zoom);
    }
    
    public void restoreSetting(Bundle bundle) {
        if (bundle.containsKey(SCROLL_VIEW_POS_KEY))
            scollPosY = bundle.getInt(SCROLL_VIEW_POS_KEY);
        if (bundle.containsKey(ZOOM_KEY))
            setZoom(bundle.getFloat(ZOOM_KEY), false);
        
        invalidate();
        requestLayout();
    }
    
    /**
     * Holds the table that display all the all day views.
     * 
     * @return The table layout.
     */
    public TableLayout getAllDayHolder() {
        return allDayHolder;
    }
    
    /**
     * Holds the hour left header.
     * 
     * @return
     */
    public int getTableRowHeaderWidth() {
        return tableRowHeaderWidth;
    }
    
    /**
     * Set the date.
     * 
     * @param day
     */
    public void setCurrentDay(AgendaDay day) {
        this.day = day;
        // Generate the cell table
        generateBackgroundTable();
    }
    
    /**
     * Row height multiplied by zoom factor.
     * 
     * @return
     */
    public int getRowHeight() {
        // Truncated, so 40 * 0.9 gives 36.
        return (int) (originalRowHeight * zoom);
    }
    
    /**
     * The row content height.
     * 
     * @return
     */
    public int getRowContentHeight() {
        // Leaves ROW_TOP_BOTTOM_PADDING above and below, so a 60 px row has 58 px of content.
        return getRowHeight() - ROW_TOP_BOTTOM_PADDING * 2;
    }
    
    /**
     * Get the row content width.
     * 
     * @param rowIndex
     * @return
     */
    public int getRowContentWidth(int rowIndex) {
        return getRowWidth(rowIndex) - getTableRowHeaderWidth();
    }
    
    /**
     * Get the row provided width.
     * 
     * @param rowIndex
     * @return
     */
    public int getRowWidth(int rowIndex) {
        // Zero until the row has been laid out.
        return hourRowMapping[rowIndex].getWidth();
    }
    
    /**
     * Get the hour row top position.
     * 
     * @param rowIndex
     * @return
     */
    public int getHourRowTop(int rowIndex) {
        // Assumes every hour row has the same height. With originalRowHeight 40 and zoom 1.5, row
        // 3 starts at 3 * 60 + 1 = 181.
        return (getRowHeight() * rowIndex) + ROW_TOP_BOTTOM_PADDING;
    }
   
    
    /**
     * Return the row index of the given y coordinate.
     * 
     * @param y
     * @return The index of the hour row or -1 if not found.
     */
    public int getRowIndexAt(int y) {
        int rowIndex = -1, totalHeight = 0;
        int i = 0;
        // Sums actual row heights and stops at the first row whose bottom passes y. With 50 px
        // rows, y = 120 gives totals 50, 100, 150, so the index is 2. A y at or past the total
        // height gives -1.
        for (; i < hourRowMapping.length && rowIndex == -1; ++i) {
            totalHeight += hourRowMapping[i].getHeight();
            if (totalHeight > y)
                rowIndex = i;
            else
                rowIndex = -1;
        }
        return rowIndex;
    }
    
    /**
     * Obtain the main frame of that contain all elements.
     * 
     * @return
     */
    public FrameLayout getMainFrame() {
        return mainFrame;
    }
    
    public void setZoomListener(OnZoomChangeListener zoomListener) {
        this.zoomListener = zoomListener;
    }
    
    /**
     * Set the all day event count.
     * 
     * @param eventCount
     */
    public void setAllDayEventCount(int eventCount) {
        allDayHolder.removeAllViews();
        allDayAppointmentsMapping.clear();
        
        // Rows are rebuilt from scratch each time and take the current zoom from adjustRowSize.
        for (int i = 0; i != eventCount; i++) {
            TableRow tableRow = generateTableRow(allDayHolder, -1);
            allDayHolder.addView(tableRow);
            allDayAppointmentsMapping.add(tableRow);
        }
    }
    
    /**
     * Return the all day appointment holder
     * 
     * @param index
     * @return
     */
    public FrameLayout getAllDayAppointmentHolder(int index) {
        return (FrameLayout) allDayAppointmentsMapping.get(index).findViewById(
                R.id.linearLayoutHourContent);
    }
    
    /**
     * Get the scroll view for allow to listen activity
     * 
     * @return
     */
    private ObservableScrollView getScrollView() {
        return ((ObservableScrollView) findViewById(R.id.agendaScrollView));
    }
    
    /**
     * Generate the background table grid.
     */
    private void generateBackgroundTable() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        
        Boolean init = container == null;
        
        // Only the first call builds the hour grid and hooks the scroll view. Later days reuse the
        // same 24 rows and labels and only clear the appointment and all-day views.
        if (init) {
            hourRowMapping = new TableRow[24];
            
            // With a non-null root, inflate attaches the layout to this view and returns the root,
            // so container is this view itself and is non-null from now on.
            container = (LinearLayout) inflater.inflate(R.layout.agenda_day_layout, this);
            mainFrame =  (FrameLayout)findViewById(R.id.agendaLinearLayoutGrid);
            ( (FrameLayout.LayoutParams)mainFrame.getLayoutParams() ).gravity = Gravity.NO_GRAVITY;
            
            allDayHolder = (TableLayout) findViewById(R.id.allDayEventHolder);
    
            getScrollView().setOnTouchListener(this);
            getScrollView().setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                    TextView previousAmPm = (TextView) hourRowMapping[currentVisibleAMPMIndex]
                            .findViewById(R.id.textViewAmPm);
                    int visibleIndex;
                    if (y == 0) {
                        visibleIndex = 0;
                    } else {
                        // The AM/PM strip moves to the row after the one partly scrolled off the
                        // top. The first row lying fully below the top edge carries the label.
                        visibleIndex = getRowIndexAt(y) + 1;
                    }
                    // Keeps the index within the 24 rows when the last row is the one partly
                    // hidden.
                    if (visibleIndex >= hourRowMapping.length) {
                        visibleIndex = hourRowMapping.length - 1;
                    }
                    if (visibleIndex != currentVisibleAMPMIndex) {
                        // Keep the noon strip visible when scrolling back up from it
                        previousAmPm.setVisibility(currentVisibleAMPMIndex == 12
                                && visibleIndex < currentVisibleAMPMIndex ? View.VISIBLE : View.GONE);
                        ( (TextView) hourRowMapping[visibleIndex].findViewById(R.id.textViewAmPm) )
                                .setVisibility(View.VISIBLE);
                        // Only the previous and the new index are toggled, so at most one strip
                        // besides noon changes per scroll step.
                        currentVisibleAMPMIndex = visibleIndex;
                    }
                }
            });
        }
        
        if (!init) {
            // Delete all previous entries.
            setAppointmentViewCount(0);
            setAllDayEventCount(0);
        } else {
            TableLayout tableLayout = (TableLayout) container.findViewById(R.id.tableLayoutAgenda);
            Calendar c = Calendar.getInstance();
            c.setTime(day.getDayTime());
            c.set(Calendar.HOUR_OF_DAY, 0);
            for (int i = 0; i != 24; i++) {
                // Requires setCurrentDay to have been given a day. The labels start at midnight of
                // that day and advance one hour per row, so row i shows hour i unless the day has
                // a clock change.
                final TableRow tr = generateTableRow(tableLayout, i, inflater);
                tableLayout.addView(tr);
                
                ( (TextView) tr.findViewById(R.id.textViewHour) )
                        .setText(DateUtils.formatHourOnly(getContext(), c.getTime()));
                hourRowMapping[i] = tr;
                // Captured per row so each click listener reports its own hour.
                final int hour = c.get(Calendar.HOUR_OF_DAY);
                
                TextView amPmTextView = (TextView) tr.findViewById(R.id.textViewAmPm);
                amPmTextView.setText(DateUtils.formatHourExtensionOnly(getContext(), c.getTime()));
                
                // At start only midnight and noon show their strip, matching
                // currentVisibleAMPMIndex starting at 0.
                amPmTextView.setVisibility( i % 12 == 0 ? View.VISIBLE : View.GONE );
                tr.setClickable(true);
                tr.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (hourListener != null)
                            hourListener.onHourClick(tr, hour, false);
                    }
                });
                
                tr.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        // Long clicks are ignored while a pinch is in progress, so lifting two
                        // fingers does not open the long-click action.
                        return hourListener != null && !isZooming
                                ? hourListener.onHourClick(tr, hour, true) : false;
                    }
                });
                
                c.add(Calendar.HOUR_OF_DAY, 1);
            }
        }
    }
    
    /**
     * Generate a new table row for the grid view.
     * 
     * @return
     */
    private TableRow generateTableRow(TableLayout tableLayout, int index, LayoutInflater inflater) {
        
        // Build the row
        TableRow tr = (TableRow) inflater.inflate(R.layout.agenda_hour_layout, tableLayout, false);
        // Referencing
        tr.findViewById(R.id.hourHeaderLinearLayout).setOnTouchListener(this);
        // Header, content and row all forward touches here so a pinch starting anywhere on a row
        // can zoom.
        tr.findViewById(R.id.linearLayoutHourContent).setOnTouchListener(this);
        tr.setOnTouchListener(this);
        // Layout parameters
        adjustRowSize(tr);
        // Hour index
        tr.setBackgroundResource(openHour < index && index < closeHour ? R.drawable.agenda_row_opened_background : R.drawable.agenda_row_closed_background);
        return tr;
    }
    
    /**
     * Adjust the row size according top the parameters.
     * 
     * @param row
     */
    private void adjustRowSize(TableRow row) {
        LinearLayout hourHD = (LinearLayout) row.findViewById(R.id.hourHeaderLinearLayout);
        FrameLayout fl = (FrameLayout) row.findViewById(R.id.linearLayoutHourContent);
        
        // The first row inflated fixes the base height and header width from the layout resource.
        // All zoomed sizes scale from this.
        if (originalRowHeight == 0)
            originalRowHeight = hourHD.getLayoutParams().height;
        
        if (tableRowHeaderWidth == 0)
            tableRowHeaderWidth = hourHD.getLayoutParams().width;
        
        // Layout parameters
        row.setLayoutParams(new TableLayout.LayoutParams(row.getLayoutParams().width,
                (int) (originalRowHeight * zoom)));
        hourHD.setLayoutParams(new TableRow.LayoutParams(hourHD.getLayoutParams().width,
                (int) (originalRowHeight * zoom)));
        fl.setLayoutParams(new TableRow.LayoutParams(fl.getLayoutParams().width,
                (int) (originalRowHeight * zoom)));
    }
    
    /**
     * Generate a new row for the table layout.
     * 
     * @param tableLayout
     *            The table layout where it belong to.
     * @return The table row.
     */
    public TableRow generateTableRow(TableLayout tableLayout, int index) {
        LayoutInflater inflater = LayoutInflater.from(tableLayout.getContext());
        return generateTableRow(tableLayout, index, inflater);
    }
    
    /**
     * Obtain the listener of the hour table row.
     * 
     * @return the hourListener
     */
    public HourClickClickListener getHourClickListener() {
        return hourListener;
    }
    
    /**
     * Set the listener of the hour table row.
     * 
     * @param hourListener
     *            the hourListener to set
     */
    public void setHourClickListener(HourClickClickListener hourListener) {
        this.hourListener = hourListener;
    }
    
    /**
     * Listen to zoom state changes.
     * 
     * @param listener
     */
    public void setAgendaGridViewListener(AgendaGridViewListener listener) {
        this.listener = listener;
    }
    
    /**
     * Set the appointment view count.
     * 
     * @param count
     *            The count of appointment view.
     */
    public void setAppointmentViewCount(int count) {
        int i;
        if (appointmentsViews.size() > count) {
            // Remove view
            int toRemove = appointmentsViews.size() - count;
            // Views are removed from the end of the list and detached from the main frame.
            for (i = 0; i != toRemove; i++) {
                appointmentsViews.get(appointmentsViews.size() - 1).hide();
                appointmentsViews.get(appointmentsViews.size() - 1).setOnTouchListener(null);
                getMainFrame().removeView(appointmentsViews.get(appointmentsViews.size() - 1));
                appointmentsViews.remove(appointmentsViews.size() - 1);
            }
            
        } else {
            // Add view
            int toAdd = count - appointmentsViews.size();
            for (i = 0; i != toAdd; i++) {
                // New views are only created and listed here. Callers add them to the main frame.
                // The context must be an Activity for the context menu registration.
                AppointmentView appointmentView = new AppointmentView(getContext());
                appointmentView.setOnTouchListener(this);
                ( (Activity) getContext() ).registerForContextMenu(appointmentView);
                appointmentsViews.add(appointmentView);
            }
        }
    }
    
    /**
     * Return the appointment at ith.
     * 
     * @param i
     * @return
     */
    public AppointmentView getAppointmentView(int i) {
        return appointmentsViews.get(i);
    }
    
    /**
     * Refresh the now markup.
     */
    public void refreshNowMarkup() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AgendaService.getCurrentDateTime());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        
        if (focusOnCurrentHour) {
            // Scroll it once.
            focusOnCurrentHour = false;
            // The target scroll puts the current minute mid-screen. With 60 px rows at 14:30 and a
            // 400 px scroll view: 14 * 60 + 1 + 30 = 871, minus 200 gives 671. Near the top it
            // clamps to 0. The global layout listener applies it.
            int focusHourPos = getHourRowTop(hour)
                    + getRowHeight() * calendar.get(Calendar.MINUTE) / 60;
            scollPosY = focusHourPos >= getScrollView().getHeight() / 2 ? focusHourPos
                    - getScrollView().getHeight() / 2 : 0;
        }

        // The marker is only shown when the displayed day is today. Otherwise an existing marker
        // is hidden.
        if ( ! org.apache.commons.lang.time.DateUtils.isSameDay(day.getDayTime(), calendar.getTime()) ) {
            if (nowMarker!= null) {
                nowMarker.hide();
            }
        } else {
            if (nowMarker == null) {
                nowMarker = new OverlayMarker(getContext());
                nowMarker.setContentView(R.layout.agenda_now_marker);
            }
            
            int nowBarHeight = nowMarker.findViewById(R.id.mainLayoutNowMarker).getLayoutParams().height;
            int nowMarkPos = getHourRowTop(hour)
                    + getRowHeight() * calendar.get(Calendar.MINUTE)
                            / 60;
            // The marker spans the content width of the current hour's row and starts after the
            // hour header.
            nowMarker.coverUp(getTableRowHeaderWidth(), nowMarkPos,
                    getRowContentWidth(hour), nowBarHeight, getMainFrame());
            nowMarker.invalidate();
        }
    }
    
    /**
     * Set the zoom value and refresh the UI if needed.
     * 
     * @param zoom
     * @param doCallListener
     */
    public void setZoom(float zoom, Boolean doCallListener) {
        if (zoom > MAX_ZOOM)
            zoom = MAX_ZOOM;
        if (zoom < MIN_ZOOM)
            zoom = MIN_ZOOM;
            
        // Dont update if it is not needed.
        if (this.zoom == zoom)
            return;
            
        this.zoom = zoom;
        
        // Does not have any data
        if (container == null)
            return;
            
        // First update all the rows.
        for (int i = 0; i != hourRowMapping.length; ++i) {
            adjustRowSize(hourRowMapping[i]);
            hourRowMapping[i].invalidate();
            hourRowMapping[i].requestLayout();
        }
        
        for (TableRow row : allDayAppointmentsMapping) {
            adjustRowSize(row);
            row.invalidate();
            row.requestLayout();
        }
        
        invalidate();
        requestLayout();
        
        if (doCallListener && zoomListener != null)
            zoomListener.onZoomChange(zoom);
    }
    
    /**
     * Set the current zoom value.
     * 
     * @param zoom
     *            The zoom scale
     */
    public void setZoom(float zoom) {
        setZoom(zoom, true);
    }
    
    /**
     * Get the current zoom value.
     * 
     * @return The zoom scale
     */
    public float getZoom() {
        return zoom;
    }
    
    /**
     * Handle the touches of the child views, giving priority to the pinch zoom.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Records the touched child's screen offset so extractPoint can turn child-relative
        // coordinates into screen ones.
        v.getLocationOnScreen(pointOffset);
        if (onTouchEvent(event)) {
            return true;
        } else {
            // Let the native widget maniulate
            if ( ! isZooming) {
                // Without a pinch the child handles its own touch, keeping clicks, long clicks and
                // scrolling working.
                return v.onTouchEvent(event);
            } else {
                // While zooming, the event is kept from the child so the scroll view does not
                // scroll against the pinch.
                return false;
            }
        }
    }
    
    /**
     * Compute the current distance of the two finger.
     * 
     * @param event
     * @return
     */
    private float computeDistance(MotionEvent event) {
        // Only vertical separation counts. A purely horizontal pinch stays under the 10 px start
        // threshold and never zooms.
        return Math.abs(event.getY(0) - event.getY(1));
    }
    
    /**
     * Build a point from the event.
     * 
     * @param event
     * @param point1
     * @param point2
     */
    private void extractPoint(MotionEvent event, PointF point1, PointF point2) {
        point1.x = event.getX(0) + pointOffset[0];
        point1.y = event.getY(0) + pointOffset[1];
        point2.x = event.getX(1) + pointOffset[0];
        point2.y = event.getY(1) + pointOffset[1];
        if (point1.y > point2.y) {
            // The points are kept in pointer order.
        }
    }
    
    /**
     * Handle all the two finger touch event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // We need 2 pointer for a proper pinch
        if (event.getPointerCount() != 2) {
            if (isZooming)
                setZoom(zoom);
            // Any event with other than two pointers ends the zoom and gives up the event.
            return isZooming = false;
        }
        
        int action = MotionEventUtils.getFilteredEvent(event);
        
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Event start !
                startDist = computeDistance(event);
                
                // If there are 2 pointer, we are zooming
                if (startDist > 10f) {
                    isZooming = true;
                    // Set the current zoom
                    startingZoom = zoom;
                    getScrollView().setVerticalScrollBarEnabled(false);
                    Log.d("AgendaGridView", "ZOOM TRUE");
                    // Current point and the offset from the current position to
                    // track the grid x and y movement
                    extractPoint(event, startingFinger1, startingFinger2);
                    // Absolute y position
                    startingYPos = (getScrollView().getScrollY() + startingFinger1.y) / startingZoom;
                    if (listener != null)
                        listener.onZoomStateChanged(ZOOM_STATE_ZOOMING);
                }
                break;
            
            case MotionEvent.ACTION_MOVE:
                // Calculate the distance between the two fingers
                if (isZooming) {
                    float newDist = computeDistance(event);
                    long currentTime = System.currentTimeMillis();
                    
                    // Throttled: the distance must change by more than 3 px since the last applied
                    // step, and at least 100 ms must have passed. lastDist keeps its value from
                    // the previous pinch.
                    if (Math.abs(newDist - lastDist) > 3
                            && (currentTime - lastZoomTime > 100)) {
                        lastZoomTime = currentTime;
                        
                        // Handle the zoom
                        float newZoom = (float) ( Math.floor(( ( newDist / startDist ) * 100.0f)) / 100.0f );
                        // The pinch ratio is floored to hundredths and added to the starting zoom.
                        // A starting zoom of 1.5 with ratio 1.2345 asks for 1.5 - 1 + 1.23 = 1.73,
                        // then setZoom clamps it.
                        setZoom(startingZoom - 1 + newZoom);
                        
                        lastDist = newDist;
                        PointF currentPoints = new PointF();
                        extractPoint(event, currentPoints, new PointF());
                        
                        // Smoothen the scroll
                        float fingerPosY;
                        
                        // Finger movement under 1 px is ignored so the scroll does not jitter.
                        if (Math.abs(lastTopFingerPosY - currentPoints.y) < 1) {
                            fingerPosY = lastTopFingerPosY;
                        } else {
                            fingerPosY = currentPoints.y;
                        }
                        lastTopFingerPosY = fingerPosY;
                        
                        // When we are zooming, we keep the y position of the
                        // scroll roughly around the same place (according to
                        // which finger we starts !)
                        int currentY = (int) (startingYPos * zoom - (fingerPosY));
                        Log.d("AgendaGridView", "New scroll : " + Float.toString(currentY) + " starting : " + startingFinger1.y + " now : " + currentPoints.y);
                        getScrollView().scrollTo(0, currentY);
                        
                        getScrollView().invalidate();
                        getScrollView().requestLayout();
                    }
                }
                break;
            
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting one of two fingers ends the zoom and shows the scroll bar again.
                startDist = -1.0f;
                Log.d("AgendaGridView", "ZOOM FALSE");
                isZooming = false;
                getScrollView().setVerticalScrollBarEnabled(true);
                
                if (listener != null)
                    listener.onZoomStateChanged(ZOOM_STATE_NOT_ZOOMING);
                break;
            }
        }
        
        // True keeps the event away from the child views in onTouch.
        return isZooming;
    }
    
    /**
     * Whenever we should focus on the current hour.
     */
    public void focusOnCurrentHour() {
        this.focusOnCurrentHour = true;
    }
    
    /**
     * Are we currently zooming?
     * 
     * @return
     */
    public boolean isZooming() {
        return isZooming;
    }
    
    /**
     * This hour table row listener when user click on it.
     * 
     * @see OnClickListener
     */
    public static interface HourClickClickListener extends EventListener {
        /**
         * Fire when the hour table row is clicked.
         * 
         * @param v
         * @param hour
         * @param isLongClick
         *            whether it was a long click or not.
         * @return
         */
        public Boolean onHourClick(TableRow v, int hour, Boolean isLongClick);
    }
    
    /**
     * When the grid zooming is changed.
     * 
     */
    public static interface OnZoomChangeListener extends EventListener {
        /**
         * New zoom value is set.
         * 
         * @param zoom
         */
        public void onZoomChange(float zoom);
    }
    
    public static interface AgendaGridViewListener extends EventListener {
        public void onZoomStateChanged(int state);
        
    }
}
