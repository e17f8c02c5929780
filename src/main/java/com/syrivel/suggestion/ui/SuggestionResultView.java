/*
 * A list view that shows only the suggestion rows with results near the user. Rows passed to add
 * are kept in items instead of being shown directly. On a resume, refresh or click, refreshView
 * either resolves the current position asynchronously, then recomputes the nearby geozone ids,
 * stores them in preferences and re-adds each row whose evaluate returns true, or, when no lookup
 * is pending or the app came back from the background, only recomputes the stored ids. Event-bus
 * subscriptions start in register and end on the matching destroy event. Events for other view
 * groups are ignored.
 */
package com.syrivel.suggestion.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.animation.SimpleAnimationListener;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.domain.geolocalization.CurrentUserPositionProvider;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalDestroyEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalRefreshEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.view.list.CustomListView;
import com.syrivel.infrastructure.plist.XMLNode;
import com.syrivel.suggestion.NearMeGeoZoneRepository;
import com.syrivel.suggestion.geozone.repository.GeoZoneCollection;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResultView extends CustomListView implements View.OnClickListener {

    /**
     * Every row handed to add, in order; listAdapter is rebuilt from this list on each position
     * result.
     */
    private ArrayList<SuggestionResultItemView> items = new ArrayList<SuggestionResultItemView>();

    private final Animation loadingAnimation;

    private final View emptyView;

    private ViewGroup viewGroup;

    /**
     * Starts true so the first resume triggers a position lookup. It is cleared after a result or
     * a cancel, and set again only by a local refresh event.
     */
    private boolean geoZoneRefreshIsRequired = true;

    public SuggestionResultView(Context context, XMLNode item) {
        super(context, item);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.blinking);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its MATCH_PARENT params are set here and addTo attaches it
        // to the superview.
        emptyView = inflater.inflate(R.layout.list_view_no_data, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setEmptyView(emptyView);
    }

    private void refreshView(final boolean displayMessage) {
        ATouchApplication application = ATouchApplication.asAtouchApp(getContext());
        boolean cameFromBack = application.cameFromBack();
        // The lookup runs only when a refresh is pending and the app did not come back from the
        // background. Otherwise the ids are recomputed from the last saved position and the rows
        // are not re-evaluated.
        if (geoZoneRefreshIsRequired && !cameFromBack) {

            loadingAnimation.start();

            CurrentUserPositionProvider.resolve(getContext(), new CurrentUserPositionProvider.MapPositionListener() {
                @Override
                public void onResult(GeolocationPosition result) {
                    loadingAnimation.cancel();
                    // The ids must be stored before the rows evaluate, because each row reads them
                    // from preferences.
                    refreshGeoZoneIds();
                    geoZoneRefreshIsRequired = false;
                    // Clears the adapter first so rows that now count zero disappear instead of
                    // staying from the last pass.
                    listAdapter.clear();
                    for (SuggestionResultItemView item : items) {
                        boolean evaluate = item.evaluate();
                        if (evaluate) {
                            listAdapter.add(item);
                        }
                    }
                    if (displayMessage) {
                        Toast.makeText(getContext(), R.string.near_me_results_updated, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel() {
                    // A cancel also clears the flag, so later resumes skip the lookup until a
                    // refresh event, and the list keeps its previous rows.
                    geoZoneRefreshIsRequired = false;
                }
            });

        } else {
            loadingAnimation.cancel();
            refreshGeoZoneIds();
        }
    }

    @Override
    public void register(ViewGroup viewgroup) {
        this.viewGroup = viewgroup;
        // Events from every view group reach this view after this call; each handler filters on
        // viewGroup.
        BaseEventBus.register(this);
    }

    @Override
    public void add(View item) {
        // Any view that is not a SuggestionResultItemView throws ClassCastException here.
        items.add((SuggestionResultItemView) item);
    }

    @Override
    public void addTo(IViewGroup<View> superView) {
        super.addTo(superView);
        // Adds the empty view as a sibling after the list, so setEmptyView can show it when the
        // adapter has no rows.
        superView.add(emptyView);
    }

    @Subscribe
    public void onLocalResumeEvent(OnLocalResumeEvent event) {
        if (event.getViewGroup() == viewGroup) {
            refreshView(false);
        }
    }

    @Subscribe
    public void onLocalDestroyEvent(OnLocalDestroyEvent event) {
        if (event.getViewGroup() == viewGroup) {
            // Unregisters only when its own view group is destroyed.
            BaseEventBus.unregister(this);
        }
    }

    @Subscribe
    public void onLocalRefreshEvent(OnLocalRefreshEvent event) {
        if (event.getViewGroup() == viewGroup) {
            // Forces a new lookup even after an earlier success; passing true shows a toast once
            // the rows are rebuilt.
            geoZoneRefreshIsRequired = true;
            refreshView(true);
        }
    }

    private void refreshGeoZoneIds() {
        // Reads the last persisted position rather than the result handed to onResult.
        GeolocationPosition currentPosition = MapPositionPersistentStorage.load(getContext());
        GeoZoneCollection geozones = new NearMeGeoZoneRepository(getContext()).findAllGeoZoneIdsInArea(
                currentPosition.getX(), currentPosition.getY(), currentPosition.getFloorplan());
        // Maps the geozone repository's foreign ids to database ids before storing them for the
        // rows' :near binding.
        SherpaPreferences.open(getContext()).storeStringArray("SUGGESTION_CLOSE_GEOZONE_IDS",
                retrieveAllGeoZoneIds(geozones.getForeignIds()));
    }

    private String[] retrieveAllGeoZoneIds(String[] geoZoneForeignIds) {
        // Uses the same SQL resource and id column as SuggestionCounter's lookup.
        List<String> geoZoneIds = SQLiteQueryFactory.buildShowDataQuery(getContext(), R.string.sql_select_geozone_ids_by_foreignids) //
                .addStringArrayParam(FOREIGN_IDS_TOKEN, geoZoneForeignIds) //
                .list(new SQLiteQuery.SqliteTemplate<String>() {

                    @Override
                    public String execute(Cursor cursor) throws Exception {
                        return cursor.getString(cursor.getColumnIndex("id"));
                    }

                });
        return geoZoneIds.toArray(new String[geoZoneIds.size()]);
    }

    private static final String FOREIGN_IDS_TOKEN = ":foreignids";

    @Override
    public void onClick(final View view) {
        // The clicked view blinks with the shared loading animation, and the listener below clears
        // it when the animation ends.
        view.startAnimation(loadingAnimation);
        loadingAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
        });
        // Refreshes without a toast; a position lookup happens only if the refresh flag is still
        // set.
        refreshView(false);
    }
}
