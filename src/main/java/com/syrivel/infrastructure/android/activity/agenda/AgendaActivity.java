/*
 * Shows the show's days as swipeable pages, one agenda grid per day, and turns taps on hour rows
 * into context menus that broadcast intents to add or open appointments. A ViewPager adapter pairs
 * each page position with a pooled grid view and with a renderer kept in viewsModels. That
 * renderer loads its day's appointments lazily and hides the hour marker whenever it lays out.
 * Grid settings are shared through currentAgendaGridConfig: the visible grid saves into it when a
 * swipe starts and when state is saved, and the other pooled grids restore from it so neighbouring
 * pages match. The tapped hour and the current page index give the start and end dates of new
 * appointments.
 */
package com.syrivel.infrastructure.android.activity.agenda;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.activity.AbstractFragmentDrawerActivity;
import com.syrivel.domain.entity.AgendaDay;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.dataprovider.AgendaDataProvider;
import com.syrivel.infrastructure.android.dataprovider.SessionDataProvider;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.service.AgendaService;
import com.syrivel.infrastructure.android.utils.ViewPool;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;

public class AgendaActivity extends AbstractFragmentDrawerActivity {

    /**
     * Bundle key for the page index. It is stored in the same flat saved-state bundle as the grid
     * settings.
     */
    private static final String CURRENT_INDEX_KEY = "CURRENT_INDEX_KEY";
    /**
     * Number of grid views the pool is built with; synchroniseViews walks exactly this many
     * indices.
     */
    private static final int VIEWS_POOL_SIZE = 3;
    /**
     * Milliseconds after a zoom ends during which hour clicks are ignored, so lifting the fingers
     * from a pinch does not place the marker.
     */
    private static final long ZOOM_DELAY = 500;
    /**
     * -1 means no page has been chosen yet. setAgendaDayViewPager replaces it with the pager's
     * current item, and from then on it follows the selected page.
     */
    private int currentDayIndex = -1;
    private OverlayMarker newEventMarkup;
    /**
     * Renderers keyed by page position. One is created the first time a position is instantiated
     * and kept; destroyItem only detaches its view.
     */
    private Map<Integer, AgendaGridViewRenderer> viewsModels = new HashMap<Integer, AgendaGridViewRenderer>();
    private List<AgendaDay> showDays;
    /**
     * Hour of the last tapped row, or -1 before any tap, in which case getSelectedStartDate uses
     * noon.
     */
    private int newAppointementMarkupHour = -1;
    private ViewPool<AgendaGridView> views;
    private Appointment currentContextMenuAppointment;
    /**
     * Wall-clock time in ms when the last zoom finished, compared against ZOOM_DELAY in the hour
     * click handler.
     */
    private long lastZoomEndedTime = 0;
    /**
     * Starts at -1, which no real orientation value equals, so the first configuration change
     * invalidates the renderers.
     */
    private int currentOrientation = -1;
    /**
     * Grid settings shared by all pooled views, seeded from the saved state in onCreate.
     */
    private Bundle currentAgendaGridConfig = new Bundle();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        views.acquire(currentDayIndex).saveCurrentSetting(currentAgendaGridConfig);
        outState.putAll(currentAgendaGridConfig);
        outState.putInt(CURRENT_INDEX_KEY, currentDayIndex);
    }

    @Override
    protected int getLayout() {
        return R.layout.agenda_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            currentAgendaGridConfig.putAll(savedInstanceState);
        }
        this.showDays = AgendaDataProvider.getDays(getBaseContext());

        views = new ViewPool<AgendaGridView>(new ViewPool.ViewFactory<AgendaGridView>() {
            @Override
            public AgendaGridView create() {
                return createEmptyGridView();
            }
        }, VIEWS_POOL_SIZE);

        setAgendaDayViewPager(savedInstanceState);
        this.newEventMarkup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only single-finger touches are forwarded to the marker; multi-finger events are
                // reported as not consumed by this listener.
                if (event.getPointerCount() == 1) {
                    return AgendaActivity.this.newEventMarkup.onTouchEvent(event);
                }
                return false;
            }
        });
    }

    /**
     * Builds the hour marker, picks the starting page and wires page changes. The starting page is
     * the saved index when restoring. Otherwise it is the first day that falls on the same
     * calendar day as AgendaService.getCurrentDateTime(). If no day matches, the
     * agenda_days_before_show integer resource is used.
     */
    private void setAgendaDayViewPager(Bundle savedInstanceState) {
        this.newEventMarkup = new OverlayMarker(this);
        this.newEventMarkup.setContentView(R.layout.agenda_new_event_marker_layout);
        // Registering the marker is what lets openContextMenu, called from its click listener and
        // from onHourClick, show the add menu.
        registerForContextMenu(newEventMarkup);

        this.newEventMarkup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(v);
            }
        });

        if (null != savedInstanceState) {
            currentDayIndex = savedInstanceState.getInt(CURRENT_INDEX_KEY);
        } else {
            Date currentDateTime = AgendaService.getCurrentDateTime();
            // The loop stops at the first match because the condition tests currentDayIndex == -1.
            // A non-matching day writes -1 again, keeping the sentinel. Example: days [yesterday,
            // today, tomorrow] give 1 after two passes.
            for (int i = 0; i != showDays.size() && currentDayIndex == -1; i++) {
                currentDayIndex = DateUtils.isSameDay(showDays.get(i).getDayTime(),
                        currentDateTime) ? i : -1;
            }
        }

        ViewPager pager = (ViewPager) findViewById(R.id.agendaViewPager);
        pager.setAdapter(new AgendaPageAdapter(showDays));
        pager.setCurrentItem(currentDayIndex == -1 ? getResources().getInteger(R.integer
                .agenda_days_before_show) : currentDayIndex);
        // Reading the pager's item back makes currentDayIndex match the page the pager actually
        // shows.
        currentDayIndex = pager.getCurrentItem();
        updateActionBarTitleToDay(showDays.get(currentDayIndex));

        // Only a fresh start scrolls to the current hour; a restored grid keeps the settings taken
        // from the bundle.
        if (null == savedInstanceState) {
            views.acquire(currentDayIndex).focusOnCurrentHour();
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the index and title change here; settings were already synchronised when
                // the drag began.
                currentDayIndex = position;
                AgendaDay agendaDay = showDays.get(position);
                updateActionBarTitleToDay(agendaDay);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {

                    // When a drag starts, the page being left saves its settings and the other
                    // pooled grids restore them, so the page sliding in shows the same settings.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        views.acquire(currentDayIndex).saveCurrentSetting(
                                currentAgendaGridConfig);
                        synchroniseViews();
                }
            }
        });
    }

    private void updateActionBarTitleToDay(AgendaDay day) {
        // An empty caption gives a title with the short date alone; otherwise a second string
        // resource combines the date and the caption.
        String date = com.syrivel.android.core.utils.DateUtils.formatShortDayShortMonth(this, day.getDayTime());

        String title = day.getCaption().isEmpty() ?
                getString(
                        R.string
                                .agenda_title_date,
                        date) :
                getString(
                        R.string
                                .agenda_title_date_day,
                        date,
                        day.getCaption()
                );
        drawerMenu.setBarTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Hiding the marker does not consume the back press; super.onBackPressed still runs
        // afterwards.
        if (null != newEventMarkup && newEventMarkup.getIsVisible()) {
            newEventMarkup.hide();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Renderers are invalidated only when the orientation really changes, not on other
        // configuration changes.
        if (currentOrientation != newConfig.orientation) {
            for (AgendaGridViewRenderer view : viewsModels.values()) {
                view.invalidate();
            }
            currentOrientation = newConfig.orientation;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_exhibitor_menu_item) {
            sendBroadcast(AgendaIntentFactory.buildAddExhibitorToAgendaIntent(
                    this,
                    "",
                    getSelectedStartDate(),
                    getSelectedEndDate()));
        } else if (item.getItemId() == R.id.add_other_menu_item) {
            sendBroadcast(AgendaIntentFactory.buildAddOtherToAgendaIntent(
                    this,
                    getSelectedStartDate(),
                    getSelectedEndDate()));
        } else if (item.getItemId() == R.id.add_session_menu_item) {
            broadcastNewSession();
        } else if (item.getItemId() == R.id.edit_appointment_menu_item) {
            sendBroadcast(AgendaIntentFactory.buildEditAppointmentIntent(this, this
                    .currentContextMenuAppointment.getId()));
        } else if (item.getItemId() == R.id.view_appointment_menu_item) {
            sendBroadcast(AgendaIntentFactory.buildViewAppointmentIntent(this, this
                    .currentContextMenuAppointment.getId
                            ()));
        } else if (item.getItemId() == R.id.view_target_menu_item) {
            AgendaService.gotoTarget(this, this.currentContextMenuAppointment);
        } else {
            return super.onContextItemSelected(item);
        }
        this.currentContextMenuAppointment = null;
        return true;
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        // Closing the menu also clears the captured appointment, so it does not outlive the menu
        // that set it.
        this.currentContextMenuAppointment = null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo
            menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // While the current grid is zooming, nothing is inflated, so a pinch does not pop up a
        // menu.
        if (views.acquire(currentDayIndex).isZooming()) {
            return;
        }

        MenuInflater inflater = getMenuInflater();
        String menuTitle;

        // Appointment views get the edit/view menu headed by the subject. Any other view, such as
        // the hour marker, gets the add menu headed by the selected hour and weekday.
        if (v instanceof AppointmentView) {
            inflater.inflate(R.menu.context_menu_agenda_appointment, menu);
            this.currentContextMenuAppointment = ((AppointmentView) v).getCurrentAppointment();
            MenuItem item = menu.findItem(R.id.view_target_menu_item);

            Appointment.AgendaAppointmentType type = currentContextMenuAppointment.getType();

            // The target item is hidden for OTHER appointments and retitled for EXHIBITOR or
            // SESSION. Any other type keeps the title from the menu resource.
            item.setVisible(!type.equals(Appointment.AgendaAppointmentType.OTHER));

            if (type.equals(Appointment.AgendaAppointmentType.EXHIBITOR)) {
                item.setTitle(getString(R.string.agenda_view_exhibitor_menu));
            } else if (type.equals(Appointment.AgendaAppointmentType.SESSION)) {
                item.setTitle(getString(R.string.agenda_view_session_menu));
            }

            menuTitle = currentContextMenuAppointment.getSubject();
            menu.setHeaderTitle(menuTitle);
        } else {
            menuTitle = com.syrivel.android.core.utils.DateUtils.formatHourAndWeekDayName(this, getSelectedStartDate());
            inflater.inflate(R.menu.context_menu_agenda, menu);
            menu.setHeaderTitle(menuTitle);
            if (!shouldDisplaySessionMenuItem() && null != menu.findItem(R.id.add_session_menu_item)) {
                menu.findItem(R.id.add_session_menu_item).setVisible(false);
            }
        }
    }

    private boolean shouldDisplaySessionMenuItem() {
        // With the marker hidden, the add-session item depends on sessions anywhere in the show.
        // With the marker visible, it depends on sessions on the current page's day.
        return !this.newEventMarkup.getIsVisible() ?
                SessionDataProvider.getSessionCountForShow(this) != 0 :
                SessionDataProvider.getSessionCountForDay(this, this.showDays.get(currentDayIndex)
                        .getDayTime()) != 0;
    }

    private Date getSelectedStartDate() {
        // The result is the current page's day at the tapped hour with minutes and seconds zeroed.
        // Example: hour 9 gives 09:00:00 that day, and no tap gives 12:00:00. Milliseconds are not
        // reset, so they stay as in the day's time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.showDays.get(this.currentDayIndex).getDayTime());
        calendar.set(Calendar.HOUR_OF_DAY, newAppointementMarkupHour == -1 ? 12 :
                newAppointementMarkupHour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    private Date getSelectedEndDate() {
        Date startDate = getSelectedStartDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // One hour after the start, e.g. 09:00 becomes 10:00. A start at 23:00 rolls over to 00:00
        // on the next day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTime();
    }

    /**
     * Invalidates the renderers on either side of the current page, if they were created. It then
     * restores the shared settings into each pooled grid that is not the one returned for the
     * current index; the comparison is by reference.
     */
    private void synchroniseViews() {
        if (this.viewsModels.containsKey(this.currentDayIndex - 1)) {
            this.viewsModels.get(this.currentDayIndex - 1).invalidate();
        }

        if (this.viewsModels.containsKey(this.currentDayIndex + 1)) {
            this.viewsModels.get(this.currentDayIndex + 1).invalidate();
        }

        for(int i = 0; i != VIEWS_POOL_SIZE; i++ ) {
            AgendaGridView view = views.acquire(i);
            if(view != views.acquire(currentDayIndex)) {
                view.restoreSetting(currentAgendaGridConfig);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.agenda_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menuAddSession);
        if (item != null) {
            // Visibility is recomputed each time the menu is prepared, so it tracks the marker's
            // state and the current day.
            item.setVisible(shouldDisplaySessionMenuItem());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuAddExhibitor) {
            sendBroadcast(AgendaIntentFactory.buildAddExhibitorToAgendaIntent(
                    this,
                    "",
                    getSelectedStartDate(),
                    getSelectedEndDate()));
        } else if (item.getItemId() == R.id.menuAddSession) {
            broadcastNewSession();
        } else if (item.getItemId() == R.id.menuAddOther) {
            sendBroadcast(AgendaIntentFactory.buildAddOtherToAgendaIntent(
                    this,
                    getSelectedStartDate(),
                    getSelectedEndDate()));
        } else if (item.getItemId() == R.id.menuExportAgenda) {
            Context context = getBaseContext();
            context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent("exportagenda",
                    context));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void broadcastNewSession() {
        // With the marker visible, the session intent carries the selected start date; otherwise
        // it gets an empty string.
        if (newEventMarkup.getIsVisible()) {
            sendBroadcast(AgendaIntentFactory.buildAddSessionToAgendaIntent(this,
                    getSelectedStartDate()));
        } else {
            sendBroadcast(AgendaIntentFactory.buildAddSessionToAgendaIntent(this, ""));
        }
    }

    private AgendaGridView createEmptyGridView() {

        final AgendaGridView view = new AgendaGridView(this);
        // Each new pooled grid starts from the shared settings and fills its parent.
        view.restoreSetting(currentAgendaGridConfig);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        view.setHourClickListener(new AgendaGridView.HourClickClickListener() {
            @Override
            public Boolean onHourClick(TableRow row, int hour, Boolean openMenu) {

                // A click within ZOOM_DELAY of a zoom's end returns false without moving the
                // marker. Example: a zoom that ended 300 ms ago is ignored; one that ended 600 ms
                // ago is handled.
                if (System.currentTimeMillis() - lastZoomEndedTime < ZOOM_DELAY) {
                    return false;
                }

                // Places the marker over the tapped row using the grid's header width, the row's
                // top, the hour's content width and the row height, inside the grid's main frame.
                AgendaActivity.this.newEventMarkup.coverUp(
                        view.getTableRowHeaderWidth(),
                        row.getTop(),
                        view.getRowContentWidth(hour),
                        view.getRowHeight(),
                        view.getMainFrame());
                AgendaActivity.this.newAppointementMarkupHour = hour;

                // The handler returns true only when it opened the menu itself.
                if (openMenu) {
                    AgendaActivity.this.openContextMenu(AgendaActivity.this.newEventMarkup);
                    return true;
                } else {
                    return false;
                }
            }
        });
        view.setAgendaGridViewListener(new AgendaGridView.AgendaGridViewListener() {
            @Override
            public void onZoomStateChanged(int zoomState) {
                // Only the end of a zoom is timestamped; other state changes are ignored.
                if (zoomState == AgendaGridView.ZOOM_STATE_NOT_ZOOMING) {
                    AgendaActivity.this.lastZoomEndedTime = System.currentTimeMillis();
                }
            }
        });
        return view;
    }

    /**
     * Builds the renderer for one day. Any layout hides the marker, which was placed against the
     * previous layout. Appointments are fetched only while the renderer holds null, which onResume
     * forces for every renderer.
     */
    private AgendaGridViewRenderer createLayoutManager(final AgendaDay day) {
        int minEventDuration = getResources().getInteger(R.string.min_agenda_event_duration);
        final AgendaGridViewRenderer layoutManager = new AgendaGridViewRenderer(minEventDuration);
        layoutManager.setLayoutListener(new AgendaGridViewRenderer.LayoutListener() {
            @Override
            public void OnPerformLayout(AgendaGridViewRenderer sender) {
                AgendaActivity.this.newEventMarkup.hide();
            }

            @Override
            public void OnPrepareLayout(AgendaGridViewRenderer sender) {
                Log.d(this.getClass().getSimpleName(), "OnPrepareLayout -> " + day
                        .getDayTime().toString
                        ());

                if (layoutManager.getAppointments() == null) {
                    layoutManager.setAppointments(
                            AgendaDataProvider.getAppointmentsForDay(
                                    AgendaActivity.this,
                                    day.getDayTime(),
                                    true));
                }
            }
        });
        return layoutManager;
    }

    @Override
    protected String getPageId() {
        return getString(R.string.agenda_page_id);
    }

    @Override
    protected void onResume() {
        // Clearing every renderer's appointments makes each one reload from AgendaDataProvider on
        // its next OnPrepareLayout. The current grid is then invalidated and relaid out so the
        // visible day refreshes straight away.
        super.onResume();
        this.storePageInHistory(false);
        Log.d(this.getClass().getSimpleName(), "onResume");
        this.newEventMarkup.hide();
        for (AgendaGridViewRenderer renderer : viewsModels.values()) {
            renderer.setAppointments(null);
        }
        views.acquire(currentDayIndex).invalidate();
        views.acquire(currentDayIndex).requestLayout();
    }

    private class AgendaPageAdapter extends PagerAdapter {

        private List<AgendaDay> days;

        public AgendaPageAdapter(List<AgendaDay> days) {
            this.days = days;
        }

        @Override
        public int getCount() {
            return this.days.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(this.getClass().getSimpleName(), "instantiateItem -> " + Integer.toString
                    (position));

            AgendaGridView view = AgendaActivity.this.views.acquire(position);
            view.setCurrentDay(days.get(position));
            AgendaGridViewRenderer renderer;

            if (AgendaActivity.this.viewsModels.containsKey(position)) {
                renderer = AgendaActivity.this.viewsModels.get(position);
            } else {
                renderer = createLayoutManager(this.days.get(position));
            }

            if (!AgendaActivity.this.viewsModels.containsKey(position)) {
                AgendaActivity.this.viewsModels.put(position, renderer
                );
            }

            renderer.setView(view);
            view.restoreSetting(AgendaActivity.this.currentAgendaGridConfig);

            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.d(this.getClass().getSimpleName(), "destroyItem -> " + Integer.toString(position));

            AgendaActivity.this.viewsModels.get(position).setView(null);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
