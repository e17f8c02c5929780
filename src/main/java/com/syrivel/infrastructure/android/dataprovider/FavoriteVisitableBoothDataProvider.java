/*
 * Supplies map booths together with their visited state, working at booth level by fanning out to
 * the exhibitors of each booth. Booth rows come from BoothDataProvider and a favorite-booth query,
 * and exhibitor lists come from ExhibitorDataProvider. Shortlist and visited flags are read
 * through ShortListService, VisitedService and UserDataProvider. Every state change is applied per
 * exhibitor through FavoriteAndVisitedStrategy, and a booth counts as visited or shortlisted when
 * any of its exhibitors is.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.entity.Booth;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.VisitableShortList;
import com.syrivel.domain.map.provider.IBoothDataProvider;
import com.syrivel.domain.map.provider.VisitableBoothDataProvider;
import com.syrivel.domain.map.utils.MapPositionResolver;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.service.ShortListService;
import com.syrivel.infrastructure.android.service.VisitedService;
import com.syrivel.infrastructure.android.view.favoritetoolbar.FavoriteAndVisitedStrategy;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVisitableBoothDataProvider implements VisitableBoothDataProvider {

    private final Context context;

    private final IBoothDataProvider boothDataProvider;

    public FavoriteVisitableBoothDataProvider(Context context) {
        this.context = context;
        this.boothDataProvider = new BoothDataProvider(context);
    }

    @Override
    public List<VisitableBooth> pullAllBooths() {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_not_visited_favorite_booth).applyTemplate(
                new SQLiteQuery.SqliteTemplate<List<VisitableBooth>>() {
                    @Override
                    public List<VisitableBooth> execute(Cursor cursor) throws Exception {
                        // One resolver is created per query run and reused for every row.
                        final MapPositionResolver mapPositionResolver = new MapPositionResolver(context);

                        List<VisitableBooth> favorite = new ArrayList<VisitableBooth>();
                        // The row on the cursor is read before moveToNext, so the cursor must
                        // already be on its first row when execute runs.
                        do {
                            // visited is true only when the column holds 1; 0 or any other value
                            // gives false.
                            VisitableBooth currentBooth = new VisitableBooth(cursor.getInt(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("number")),
                                    cursor.getString(cursor.getColumnIndex("foreignid")),
                                    cursor.getString(cursor.getColumnIndex("floorplan")),
                                    cursor.getInt(cursor.getColumnIndex("visited")) == 1);
                            // Booths whose foreign id resolves to a null or empty position name
                            // are dropped, so the result holds only booths with a resolved
                            // position name.
                            if (StringUtils.isNotNullAndNotEmpty(mapPositionResolver.newPositionFromBooth(currentBooth.getForeignID()).getPositionName())) {
                                favorite.add(currentBooth);
                            }
                        } while (cursor.moveToNext());
                        return favorite;
                    }
                }, new ArrayList<VisitableBooth>());
    }

    @Override
    public boolean isBoothShortlisted(String boothForeignId) {
        boolean result = false;
        List<Exhibitor> exhibitors = new ExhibitorDataProvider(context).getExhibitorsInBoothID(boothForeignId);
        // Stops at the first shortlisted exhibitor. A booth with no exhibitors returns false.
        for (int i = 0; i < exhibitors.size() && !result; i++) {
            Exhibitor exhibitor = exhibitors.get(i);
            result = ShortListService.isShortlisted(context, Integer.valueOf(exhibitor.getId()), TargetType.EXHIBITOR);
        }
        return result;
    }

    @Override
    public VisitableBooth getVisitableBoothByForeignID(String boothForeignId) {
        // boothForeignId must match a booth row, since the returned booth is dereferenced below
        // without a null check.
        Booth booth = boothDataProvider.getBoothByForeignID(boothForeignId);

        ExhibitorDataProvider exhibitorDataProvider = new ExhibitorDataProvider(context);
        List<Exhibitor> exhibitors = exhibitorDataProvider.getExhibitorsInBoothID(boothForeignId);
        boolean isBoothVisited = false;
        // The booth is visited as soon as one exhibitor's user data reports visited. With no
        // exhibitors it stays false.
        for (int i = 0; i < exhibitors.size() && !isBoothVisited; i++) {
            Exhibitor exhibitor = exhibitors.get(i);
            VisitableShortList visited = new VisitableShortList();
            UserDataProvider.getEntityByTarget(context, Integer.valueOf(exhibitor.getId()), TargetType.EXHIBITOR, visited);
            isBoothVisited = visited.getVisited();
        }
        return new VisitableBooth(booth.getId(), booth.getNumber(), booth.getForeignID(), booth.getFloorplanName(), isBoothVisited);
    }

    @Override
    public void markBoothAsVisited(String boothForeignId) {
        updateVisitableBoothState(boothForeignId, true);
    }

    @Override
    public void markBoothAsUnvisited(String boothForeignId) {
        updateVisitableBoothState(boothForeignId, false);
    }

    @Override
    public boolean isVisited(int exhibitorId) {
        return VisitedService.isVisited(context, exhibitorId, TargetType.EXHIBITOR);
    }

    @Override
    public void markExhibitorAsVisited(int exhibitorId) {
        setExhibitorVisitedState(exhibitorId, true);
    }

    @Override
    public void markExhibitorAsNotVisited(int exhibitorId) {
        setExhibitorVisitedState(exhibitorId, false);
    }

    /**
     * Only exhibitors whose user data holds the flag_ex value shortlist are changed, and others in
     * the booth keep their state. Both markBoothAsVisited and markBoothAsUnvisited come through
     * here.
     */
    private void updateVisitableBoothState(String boothForeignId, boolean visited) {
        List<Exhibitor> exhibitors = new ExhibitorDataProvider(context).getExhibitorsInBoothID(boothForeignId);
        for (int i = 0; i < exhibitors.size(); i++) {
            Exhibitor exhibitor = exhibitors.get(i);
            boolean isExhibitorInShortlist = UserDataProvider.containUserData(context, Integer.valueOf(exhibitor.getId()), TargetType.EXHIBITOR,
                    "flag_ex", "shortlist");
            if (isExhibitorInShortlist) {
                setExhibitorVisitedState(Integer.valueOf(exhibitor.getId()), visited);
            }
        }
    }

    /**
     * A new strategy bound to the exhibitor target type is made for each call, and the id is
     * passed to it as a decimal string, so 42 becomes "42".
     */
    private void setExhibitorVisitedState(int exhibitorId, boolean visited) {
        FavoriteAndVisitedStrategy strategy = new FavoriteAndVisitedStrategy(TargetType.EXHIBITOR);
        if (visited) {
            strategy.setAsVisited(context, String.valueOf(exhibitorId));
        } else {
            strategy.setAsUnvisited(context, String.valueOf(exhibitorId));
        }
    }
}
