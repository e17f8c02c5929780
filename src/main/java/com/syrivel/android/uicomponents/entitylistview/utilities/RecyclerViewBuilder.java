/*
 * Shows a paged, filterable list of entities loaded from a database query described by an XML
 * node, as a view that plugs into a screen's view group. The constructor builds the layout and the
 * filter button, but the converter and adapter only exist after onInjectionDone, which also
 * substitutes an injected parameter into the node's SQL and loads page 0. Later pages load on a
 * background AsyncTask as the user scrolls down, and at most one task is tracked in refreshTask.
 * Event-bus events, delivered once register has been called, refresh or reset pages after resume,
 * login, logout or sync, and a destroy event stops the task and unregisters.
 */
package com.syrivel.android.uicomponents.entitylistview.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.melnykov.fab.FloatingActionButton;
import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.uicomponents.entitylistview.filter.FilterListAdapter;
import com.syrivel.android.uicomponents.entitylistview.filter.FilterProvider;
import com.syrivel.android.uicomponents.entitylistview.items.AbstractEntity;
import com.syrivel.android.uicomponents.entitylistview.items.ArticleViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.DealViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.DefaultViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.ExhibitorMapViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.ExhibitorViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.NoteViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.ProductViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.RecyclerViewAdapterInterface;
import com.syrivel.android.uicomponents.entitylistview.items.ScanExhibitorViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.ScanHistoryViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.ScanParticipantViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.ScanProductViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.SessionViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.SpeakerViewAdapter;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalDestroyEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLoginEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLogoutEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnUserDataSyncFinishedEvent;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.appdriver.injection.IntentExtrasReceiver;
import com.syrivel.infrastructure.android.appdriver.injection.annotations.InjectIntentExtraString;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class RecyclerViewBuilder extends LinearLayout implements IViewGroup<View>, IntentExtrasReceiver {

    // Cached login state of the current user
    public static boolean userLogged;

    /* Animation constants */
    public static final int RECYCLER_ANIMATION_DURATION = 400;

    /* Paging constants */
    private static final int PAGINATION_ROWS_PER_PAGE = 50;

    /* Adapter and database converter */
    private ViewGroup viewGroup;
    private RecyclerViewAdapterInterface adapter;
    private RecyclerViewConverterUtils converter;
    private FilterProvider filterProvider;

    /* UI components */
    private LinearLayoutManager layoutManager;
    private View noDataIndicator;
    private RecyclerView recyclerView;

    /* Paging variables */
    private boolean allRowsLoaded = false;
    /**
     * Keyed by page index; finalizePageUpdate stores false for each page it loads, and a
     * successful sync sets keys 0 to size-1 to true.
     */
    private final SparseBooleanArray pageNeedsUpdate = new SparseBooleanArray();
    /**
     * Next page that AppendPageTask will request; page 0 is loaded synchronously, so this starts
     * at 1 and resetAdapter sets it back to 1.
     */
    private int currentScrollingPage = 1;
    /**
     * Non-null while a page task runs; the scroll listener starts no new task until it is cleared
     * again.
     */
    private AsyncTask<Void, ArrayList, Void> refreshTask;
    private final XMLNode node;

    @InjectIntentExtraString("targetParameterName")
    private String targetParameterName;

    @InjectIntentExtraString("targetParameterValue")
    private String targetParameterValue;

    /**
     * Only layout and filters are set up here; adapter, converter and recyclerView stay null until
     * onInjectionDone, so no paging or event method may run before it.
     */
    public RecyclerViewBuilder(final Context context, XMLNode node) {
        super(context);
        this.node = node;
        initLayout();
        checkIsLoggedIn();
        filterProvider = new FilterProvider();
        filterProvider.filterLoad(context, node);
        filterInitLayout();
    }

    @Override
    public void onInjectionDone() {
        if (!TextUtils.isEmpty(targetParameterName)) {
            XMLNode sql = node.getUniqueChildNodesByTag("sql");
            // Insert the value as a single-quoted SQL string literal and match the placeholder literally
            String quotedValue = DatabaseUtils.sqlEscapeString(String.valueOf(targetParameterValue));
            sql.setContent(sql.getContent().replace(":" + targetParameterName, quotedValue));
        }
        // Built after the substitution so the converter reads the SQL with the value already in
        // place.
        converter = new RecyclerViewConverterUtils(getContext(), node);
        initAdapter(node);
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.recyclerview_fragment_layout, this);
        // Zero height with weight 1 makes the view fill the space left in a vertical LinearLayout
        // parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        setLayoutParams(params);

        noDataIndicator = findViewById(R.id.recyclerview_no_data);
    }

    private void filterInitLayout() {
        final FloatingActionButton searchFilter = (FloatingActionButton) findViewById(R.id.recyclerview_search_filter);

        // With no filters the button is hidden, and initAdapter also skips the bottom offset
        // decoration.
        if (filterProvider.isEmpty()) {
            searchFilter.setVisibility(GONE);
        } else {
            searchFilter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater inflater =
                            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View contentView = inflater.inflate(R.layout.filter_container_list, null);
                    // Categories are loaded and a fresh adapter and dialog are built on each
                    // click, so the dialog reflects the provider's current state.
                    filterProvider.filterLoadCategories(getContext());
                    ExpandableListView filterExpandableListView =
                            (ExpandableListView) contentView.findViewById(R.id.filterExpandableListView);
                    final FilterListAdapter adapter = new FilterListAdapter(getContext(), filterProvider);
                    filterExpandableListView.setAdapter(adapter);

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ProgressDialogUtil.getDefaultDeviceTheme(getContext()));

                    final AlertDialog dialog = builder
                            .setCancelable(true)
                            .setIcon(R.drawable.ic_filter_black_on)
                            .setTitle(R.string.search_filter)
                            .setView(contentView)
                            .setPositiveButton(R.string.search_apply, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    filterApply(adapter);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .setNeutralButton(R.string.search_clear, null)
                            .create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface newDialog) {
                            // The neutral listener is attached in onShow because the button only
                            // exists once the dialog is shown; a View.OnClickListener replaces the
                            // dialog's own handler, so Clear resets the selection without closing
                            // the dialog.
                            Button button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    filterClear(adapter);
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    private void filterClear(FilterListAdapter adapter) {
        adapter.clear();
    }

    /**
     * Copies the dialog's selection into the provider, then reloads from page 0 with the new
     * filters.
     */
    private void filterApply(FilterListAdapter adapter) {
        StatisticSender.sendFromCurrentPage(getContext(), EventStatType.APPLY_LIST_FILTERS);
        filterProvider.updateListFilter(adapter.getListFilter());
        resetAdapter();
    }

    /**
     * Cancels any running task first so a late page result cannot land in the cleared adapter,
     * then loads page 0 synchronously.
     */
    private void resetAdapter() {
        stopRefreshTask();
        adapter.clearRows();
        currentScrollingPage = 1;
        loadPageWithoutDelay(0);
    }

    private void initAdapter(XMLNode node) {
        adapter = getRecyclerViewAdapter(node);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview_list);
        // The cast requires every adapter returned by getRecyclerViewAdapter to also extend
        // RecyclerView.Adapter, or it throws ClassCastException.
        recyclerView.setAdapter((RecyclerView.Adapter)adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.grey_ton2);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Skipped while a page task runs, so at most one append or update is in flight
                    // at a time.
                    if(refreshTask == null) {
                        int visibleItemCount = layoutManager.getChildCount(); // Number of items on the screen
                        int totalItemCount = layoutManager.getItemCount(); // Number of items in the adapter
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        int visiblePageIndex = getVisiblePageIndex();
                        boolean scrollingDown = dy > 0;

                        // If scrolling down
                        if(scrollingDown) {
                            // Example: 100 items, first visible 45, 8 on screen: 45 + 8 = 53 is at
                            // least 100 - 50 = 50, so the next page is requested.
                            boolean scrolledAfterHalfPage =
                                    visibleItemCount + pastVisibleItems >= totalItemCount - (PAGINATION_ROWS_PER_PAGE);

                            // Load the next page
                            if(!allRowsLoaded && scrolledAfterHalfPage) {
                                refreshTask = new AppendPageTask(currentScrollingPage).execute();
                                // Returning here gives appending priority over refreshing the
                                // visible page on the same scroll event.
                                return;
                            }
                        }

                        // If the visible page needs an update
                        if(pageNeedsUpdate.get(visiblePageIndex)) {
                            // Refreshes a page marked stale by a sync once it is scrolled into
                            // view, in either direction.
                            refreshTask = new UpdatePageTask(visiblePageIndex).execute();
                        }
                    }
                }
        });

        if (!filterProvider.isEmpty()) {
            float bottomMargin = getResources().getDimension(R.dimen.fab_bottom_margin);
            RecyclerView.ItemDecoration itemDecoration = new BottomOffsetDecoration((int) bottomMargin);
            recyclerView.addItemDecoration(itemDecoration);
        }

        // The first page is queried on the UI thread so the list is populated before it is first
        // drawn.
        loadPageWithoutDelay(0);
    }

    /**
     * Adds space below the last item only, sized by the fab_bottom_margin dimension.
     */
    static class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mBottomOffset;

        public BottomOffsetDecoration(int bottomOffset) {
            mBottomOffset = bottomOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int dataSize = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);
            // Example: with 20 items only position 19 gets the offset; an empty list gets none,
            // and a view with no adapter position gets none either.
            if (dataSize > 0 && position == dataSize - 1) {
                outRect.set(0, 0, 0, mBottomOffset);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    private RecyclerViewAdapterInterface getRecyclerViewAdapter(XMLNode node) {

        // The node's dataType attribute selects the item adapter; any enum value not listed below
        // uses DefaultViewAdapter.
        DataTypeEnum dataType = DataTypeEnum.fromString(node.getAttribute("dataType"));

        switch (dataType) {
            case ARTICLE:
                adapter = new ArticleViewAdapter(getContext(), node);
                break;
            case EXHIBITOR:
                adapter = new ExhibitorViewAdapter(getContext(), node);
                break;
            case NOTE:
                adapter = new NoteViewAdapter(getContext(), node);
                break;
            case PRODUCT:
                adapter = new ProductViewAdapter(getContext(), node);
                break;
            case EXHIBITOR_DEAL:
                adapter = new DealViewAdapter(getContext(), node);
                break;
            case SESSION:
                adapter = new SessionViewAdapter(getContext(), node);
                break;
            case SPEAKER:
                adapter = new SpeakerViewAdapter(getContext(), node);
                break;
            case SCAN_HISTORY:
                adapter = new ScanHistoryViewAdapter(getContext(), node);
                break;
            case SCAN_PRODUCT:
                adapter = new ScanProductViewAdapter(getContext(), node);
                break;
            case SCAN_EXHIBITOR:
                adapter = new ScanExhibitorViewAdapter(getContext(), node);
                break;
            case SCAN_PARTICIPANT:
                adapter = new ScanParticipantViewAdapter(getContext(), node);
                break;
            case EXHIBITOR_SHORTLIST:
                adapter = new ExhibitorMapViewAdapter(getContext(), node);
                break;
            default:
                adapter = new DefaultViewAdapter(getContext(), node);
                break;
        }

        // The adapter is also stored in the field as a side effect; initAdapter assigns the same
        // instance again.
        return adapter;
    }

    private void checkIsLoggedIn() {
        // Caches the login state in the static flag
        userLogged = LoginService.isUserLogged(getContext());
    }

    /* --------------
     * Event handlers
     * -------------- */
    @Subscribe
    public void onLocalResumeEvent(OnLocalResumeEvent onLocalResumeEvent) {
        if(onLocalResumeEvent.getViewGroup() == this.viewGroup) {
            // Check if the detail screen changed this entity row
            if(adapter.requiresUpdateClickedEntityOnResume()) {

                // The position of the clicked entity is used to query a single row at that
                // position with the current filters.
                String editedEntityId = adapter.getClickedEntityId();
                int entityListPosition = adapter.findItemIndexById(editedEntityId);

                // Query row in the database
                AbstractEntity editedEntity = converter
                        .loadOneRow(adapter.getEntityClass(), adapter.isNearMeLayout(), entityListPosition, filterProvider.getFilters());

                // If that position now holds nothing or a different ID, the entity is treated as
                // deleted or filtered out and its row is removed; otherwise the row is replaced
                // with the fresh data.
                if(editedEntity == null || !editedEntity.getId().equals(editedEntityId)) {
                    // Remove entity
                    adapter.deleteRow(editedEntityId);
                    // Deleting may empty the list, so the empty indicator is re-evaluated.
                    resolveListViewVisibility();
                }
                else {
                    adapter.updateEditedEntity(editedEntity);
                }
            }
        }
    }

    @Subscribe
    public void OnLogoutEvent(OnLogoutEvent event) {
        // Reloads from page 0, which also rereads the rows for the logged-out state.
        resetAdapter();
    }

    @Subscribe
    public void onLoginEvent(OnLoginEvent event) {
        checkIsLoggedIn();
    }

    @Subscribe
    public void OnUserDataTableUpdatedEvent(OnUserDataSyncFinishedEvent event) {
        // Only a successful sync while logged in marks pages stale; the visible page is then
        // reloaded at once and the others are updated as they scroll into view.
        if (event.isSuccess() && LoginService.isUserLogged(getContext())) {
            // Mark current pages as 'needsUpdate'
            for (int page = 0; page < pageNeedsUpdate.size(); page++) {
                pageNeedsUpdate.put(page, true);
            }
            refreshAdapter();
        }
    }

    @Subscribe
    public void onLocalDestroyEvent(OnLocalDestroyEvent onLocalDestroyEvent) {
        if(onLocalDestroyEvent.getViewGroup() == this.viewGroup) {
            stopRefreshTask();
            // Unregistering stops this instance receiving further events once its screen is
            // destroyed.
            BaseEventBus.unregister(this);
        }
    }

    /* --------------
     * Util methods
     * -------------- */

    private void refreshAdapter() {
        stopRefreshTask();
        // Reloading synchronously through finalizePageUpdate clears the stale flag of the visible
        // page only.
        loadPageWithoutDelay(getVisiblePageIndex());
    }

    private int getVisiblePageIndex() {
        // Example: first visible position 120 gives page 120 / 50 = 2 by integer division.
        return layoutManager.findFirstVisibleItemPosition() / PAGINATION_ROWS_PER_PAGE;
    }

    /* --------------
     * View group methods
     * -------------- */

    @Override
    public void addTo(IViewGroup group) {
        group.add(this);
    }

    @Override
    public void register(ViewGroup viewGroup) {
        // Events are only delivered after this call, which is also where viewGroup is set for the
        // handlers' identity checks.
        BaseEventBus.register(this);
        this.viewGroup = viewGroup;
    }

    @Override
    public void apply(IViewBehavior viewBehavior, XMLNode xmlNode) {}

    @Override
    public void add(View view) {}

    @Override
    public void onCompositionComplete() {}

    private void stopRefreshTask() {
        if(refreshTask != null) {
            // cancel(true) may interrupt the background query; onPostExecute then does not run,
            // and results published after cancellation are not delivered.
            refreshTask.cancel(true);
            refreshTask = null;
        }
    }

    /* --------------
     * Paging methods
     * -------------- */

    /**
     * Execute a database query and update adapter synchronously
     * @param pageIndex Page index on the database query
     */
    public void loadPageWithoutDelay(int pageIndex) {
        // The query runs on the calling thread, normally the UI thread here, unlike the async page
        // tasks.
        ArrayList<AbstractEntity> dataRows = loadData(pageIndex);
        updateAdapter(dataRows, pageIndex);
        resolveListViewVisibility();
    }

    /**
     * The page index is passed through as the converter's start argument together with the current
     * filters; the same method runs on background threads from PageTask.
     */
    ArrayList loadData(int startIndex) {
        boolean isNearMeLayout = adapter.isNearMeLayout();
        ArrayList data = converter.loadDataRows(adapter.getEntityClass(), isNearMeLayout, startIndex, filterProvider.getFilters());
        return data;
    }

    /**
     * @param pageIndex Index of the page to be queried on the database
     * @return First adapter index of the specified page
     */
    private int getStartIndex(int pageIndex) {
        return pageIndex * PAGINATION_ROWS_PER_PAGE;
    }

    private int getEndIndex(int pageIndex) {
        // Clamped to the adapter size: with 80 rows, page 1 covers 50 to 80; with an empty
        // adapter, page 0 covers 0 to 0.
        return Math.min(getStartIndex(pageIndex) + PAGINATION_ROWS_PER_PAGE, adapter.getItemCount());
    }

    private void appendToAdapter(ArrayList<AbstractEntity> rows, int pageIndex) {
        // Appended rows go after all existing rows regardless of pageIndex.
        adapter.appendRows(rows);
        currentScrollingPage = pageIndex + 1; // a cancelled append leaves its page to be loaded again
        finalizePageUpdate(rows.size(), pageIndex);
    }

    /**
     * Replace the rows before updating the UI
     * @param rows Rows to be replaced
     * @param pageIndex Rows Page on the database query
     */
    private void updateAdapter(ArrayList<AbstractEntity> rows, int pageIndex) {
        int startIndex = getStartIndex(pageIndex);
        int endIndex = getEndIndex(pageIndex);

        // Replaces the rows currently in the page's range with the new rows, so an update that
        // returns fewer rows can shorten the list.
        adapter.replaceRows(rows, startIndex, endIndex);
        finalizePageUpdate(rows.size(), pageIndex);
    }

    /**
     * Update the 'allRowsLoaded' flag and mark the current page with 'needsUpdate = false' flag
     * @param rowsAffected Number of rows returned for the page
     * @param pageIndex Index of the updated page
     */
    private void finalizePageUpdate(int rowsAffected, int pageIndex) {
        // Example: a page of 37 rows sets the flag and stops further appends; a full page of 50
        // clears it, even when only a middle page was updated.
        allRowsLoaded = rowsAffected != PAGINATION_ROWS_PER_PAGE; // All rows loaded if less returned than requested
        pageNeedsUpdate.put(pageIndex, false);
    }

    /* --------------
     * UI update
     * -------------- */

    private void resolveListViewVisibility() {
        // Called after every load and deletion so exactly one of the indicator and the list is
        // visible.
        boolean noRows = adapter.getItemCount() == 0;
        noDataIndicator.setVisibility(noRows ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(noRows ? View.GONE : View.VISIBLE);
    }

    /* --------------
     * Async tasks for paging
     * -------------- */

    private abstract class PageTask extends AsyncTask<Void, ArrayList, Void> {
        int pageIndex;

        PageTask(int startIndex) {
            pageIndex = startIndex;
        }

        @Override
        protected void onCancelled() {
            // Clearing the field lets the scroll listener start a new task after cancellation.
            refreshTask = null;
        }

        @Override
        protected Void doInBackground(Void... objects) {
            // Only the database query runs here; the adapter is changed in onProgressUpdate on the
            // UI thread.
            publishProgress(loadData(pageIndex));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            resolveListViewVisibility();
            // Cleared only after the page has been applied, so the scroll listener cannot start an
            // overlapping task.
            refreshTask = null;
        }
    }

    private class AppendPageTask extends PageTask {
        AppendPageTask(int startIndex) {
            super(startIndex);
        }

        @Override
        protected final void onProgressUpdate(ArrayList... data) {
            // Adds the loaded rows at the end and advances currentScrollingPage past this page.
            appendToAdapter(data[0], pageIndex);
        }
    }

    private class UpdatePageTask extends PageTask {
        UpdatePageTask(int startIndex) {
            super(startIndex);
        }

        @Override
        protected final void onProgressUpdate(ArrayList... data) {
            // First adapter position of the page, not a page index.
            int currentPageIndex = getStartIndex(pageIndex);
            // Example: for page 2, start 100; if the list was reset to 80 rows meanwhile, the
            // stale update is dropped instead of replacing a range beyond the end.
            if(adapter.getItemCount() > currentPageIndex) {
                updateAdapter(data[0], pageIndex);
            }
        }
    }
}
