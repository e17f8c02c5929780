/*
 * Shows a ranked list whose kind and data source come from an XML node: dataType picks the row
 * adapter, and maxRank, tableName and refreshInterval drive syncing. A local resume event for this
 * view's parent registers a one-shot receiver and starts a DataAggregateService sync, repeating on
 * a Timer when an interval is set. The sync-finished event then reloads the adapter's rows through
 * RecyclerViewConverterUtils and switches between the loading, no-data and list views. A matching
 * pause event unregisters the receiver and stops the timer, and events are matched against the
 * parent passed to register.
 */
package com.syrivel.android.uicomponents.entitylistview.utilities;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.items.AbstractRecyclerViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.DefaultViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.LeaderBoardExhibitorViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.LeaderBoardParticipantViewAdapter;
import com.syrivel.android.uicomponents.entitylistview.items.LeaderBoardProductViewAdapter;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnDataAggregateSyncFinishedEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalPauseEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.atouch.infrastructure.android.service.DataAggregateService;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LeaderBoardView extends LinearLayout implements IViewGroup<View> {

    private ViewGroup viewGroup;

    private View loadingView;

    private View noDataIndicatorView;

    private RecyclerView recyclerView;

    private AbstractRecyclerViewAdapter adapter;

    private RecyclerViewConverterUtils converter;

    /**
     * Milliseconds between repeated syncs; it stays 0 when the attribute is empty, which disables
     * the timer.
     */
    private int refreshInterval;

    /**
     * maxRank and tableName are kept as raw attribute strings and passed unchanged to each sync
     * call.
     */
    private String maxRank;

    private String tableName;

    private Timer timer;

    public LeaderBoardView(Context context, XMLNode node) {
        super(context);
        // Must be set before initLayout, which builds the converter and adapter from this node.
        this.node = node;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating first makes the loading, no-data and recycler views available to the
        // findViewById calls below.
        inflater.inflate(R.layout.dataaggregateview_fragment_layout, this);

        // Zero height with weight 1 lets a LinearLayout parent give this view its share of the
        // leftover height.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        this.noDataIndicatorView = findViewById(R.id.data_aggregate_no_data);
        this.noDataIndicatorView.setVisibility(View.GONE);

        this.loadingView = findViewById(R.id.data_aggregate_loading);
        this.loadingView.setVisibility(View.VISIBLE);

        this.converter = new RecyclerViewConverterUtils(getContext(), node);
        initAdapter(node);
    }

    private void initAdapter(XMLNode node) {
        adapter = this.getRecyclerViewAdapter(node);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());

        recyclerView = (RecyclerView) findViewById(R.id.data_aggregate_recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundResource(R.color.grey_ton2);

        maxRank = node.getAttribute("maxRank");
        tableName = node.getAttribute("tableName");
        String interval = node.getAttribute("refreshInterval");

        // A non-numeric value makes parseInt throw NumberFormatException out of the constructor.
        if (!TextUtils.isEmpty(interval)) {
            refreshInterval = Integer.parseInt(interval);
        }
    }

    /**
     * Also stores the chosen adapter in the field. Any dataType other than the three leader-board
     * values, including an absent one that resolves to NONE, falls back to DefaultViewAdapter.
     */
    private AbstractRecyclerViewAdapter getRecyclerViewAdapter(XMLNode node) {
        DataTypeEnum dataType = DataTypeEnum.fromString(node.getAttribute("dataType"));
        switch (dataType) {
            case LEADER_BOARD_EXHIBITOR:
                adapter = new LeaderBoardExhibitorViewAdapter(getContext(), node);
                break;
            case LEADER_BOARD_PRODUCT:
                adapter = new LeaderBoardProductViewAdapter(getContext(), node);
                break;
            case LEADER_BOARD_PARTICIPANT:
                adapter = new LeaderBoardParticipantViewAdapter(getContext(), node);
                break;
            default:
                adapter = new DefaultViewAdapter(getContext(), node);
                break;
        }
        return adapter;
    }

    private final XMLNode node;

    @Subscribe
    public void onLocalResumeEvent(OnLocalResumeEvent e){
        // Ignores resume events for other view groups, so several leader boards can share the bus.
        if(e.getViewGroup() != viewGroup) return;
        // The receiver unregisters itself after one result, so it is registered again before every
        // sync, including inside the timer task.
        BaseEventBus.register(eventSyncReceiver);
        DataAggregateService.sync(getContext(), maxRank, tableName);

        if (refreshInterval > 0) {
            timer = new Timer();
            // Delay and period are both refreshInterval milliseconds: with "30000", the first
            // repeat runs 30 s after resume and then every 30 s.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    BaseEventBus.register(eventSyncReceiver);
                    DataAggregateService.sync(getContext(), maxRank, tableName);
                }
            }, refreshInterval, refreshInterval);
        }
    }

    @Subscribe
    public void onLocalPauseEvent(OnLocalPauseEvent e) {
        if(e.getViewGroup() != viewGroup) return;
        // Unregistering drops any result still pending, and cancelling stops further scheduled
        // syncs; a later resume creates a new Timer.
        BaseEventBus.unregister(eventSyncReceiver);
        if (timer != null) {
            timer.cancel();
        }
    }


    private Object eventSyncReceiver = new Object() {
        @Subscribe
        public void onReceive(OnDataAggregateSyncFinishedEvent event) {
            BaseEventBus.unregister(this);
            if(event.isSuccess()){
                Log.d("LeaderBoard", "eventSyncReceiver");
                LeaderBoardView.this.noDataIndicatorView.setVisibility(View.GONE);
                LeaderBoardView.this.loadingView.setVisibility(View.GONE);
                LeaderBoardView.this.recyclerView.setVisibility(View.VISIBLE);
                // loadAdapter may switch back to the no-data view if the sync produced no rows.
                loadAdapter();
            } else {
                LeaderBoardView.this.noDataIndicatorView.setVisibility(View.VISIBLE);
                LeaderBoardView.this.loadingView.setVisibility(View.GONE);
                LeaderBoardView.this.recyclerView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void add(View subView) {

    }

    @Override
    public void addTo(IViewGroup target) {
        target.add(this);
    }

    @Override
    public void register(ViewGroup parent) {
        // Subscribes this view so its resume and pause handlers receive bus events, and keeps the
        // parent that those events are compared against.
        BaseEventBus.registerWhileAttached(this, this);
        this.viewGroup = parent;
    }

    @Override
    public void onCompositionComplete() {

    }

    @Override
    public void apply(IViewBehavior behavior, XMLNode node) {

    }

    public void loadAdapter() {
        // Clearing before appending makes each sync replace the rows rather than add to them.
        adapter.clearRows();
        adapter.appendRows(loadData());
        resolveListViewVisibility();
    }

    ArrayList loadData() {
        // Rows are fetched for the adapter's entity class and near-me flag; the last two arguments
        // are fixed at 0 and null.
        return converter.loadDataRows(this.adapter.getEntityClass(), adapter.isNearMeLayout(), 0, null);
    }

    private void resolveListViewVisibility() {
        // Zero items shows the no-data indicator in place of the list.
        boolean isEmpty = adapter.getItemCount() == 0 ? true : false;
        noDataIndicatorView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

}
