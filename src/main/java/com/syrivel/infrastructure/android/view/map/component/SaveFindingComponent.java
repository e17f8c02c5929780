/*
 * Saves the latest way-finding or location-search selection in SharedPreferences so static loaders
 * can read it back later. The selection handlers write only when the event is not from a restore.
 * They store which kind was saved as a ResultCodeType ordinal in the default preferences, and the
 * positions in a private file named after that type. A second file per type, with the suffix
 * "_floors", holds one boolean per floorplan name in the selection. resetData wipes the type
 * marker and both files for both types. The package-level floor helpers are also called by
 * WayFindingComponent to record a route's floors.
 */
package com.syrivel.infrastructure.android.view.map.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrivel.common.event.EventBus;
import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.event.OnBoothSelectionClearedEvent;
import com.syrivel.domain.map.event.OnSearchLocationSelectedEvent;
import com.syrivel.domain.map.event.OnWayFindingSelectedEvent;
import com.syrivel.domain.map.listener.SearchLocationSelectedListener;
import com.syrivel.domain.map.listener.WayFindingSelectedListener;
import com.syrivel.infrastructure.android.activity.map.ResultCodeType;

public class SaveFindingComponent implements WayFindingSelectedListener, SearchLocationSelectedListener
{
    /**
     * Keys inside a per-type file. For way finding, START_* holds the source; for location search,
     * it holds the single searched position.
     */
    private static final String START_FLOORPLAN_NAME = "START_FLOORPLAN_NAME";
    private static final String DESTINATION_FLOORPLAN_NAME = "DESTINATION_FLOORPLAN_NAME";
    private static final String SHARED_FLOORPLAN_NAME = "SHARED_FLOORPLAN_NAME";

    private static final String START_X = "START_X";
    private static final String START_Y = "START_Y";
    private static final String START_FOREIGN_ID = "START_FOREIGN_ID";
    private static final String START_POSITION_NAME = "START_POSITION_NAME";

    /**
     * SHARED_* keys describe an optional shared location, and the presence of
     * SHARED_FLOORPLAN_NAME is what marks one as stored.
     */
    private static final String SHARED_X = "SHARED_X";
    private static final String SHARED_Y = "SHARED_Y";
    private static final String SHARED_FOREIGN_ID = "SHARED_FOREIGN_ID";
    private static final String SHARED_PHOTO = "SHARED_PHOTO";
    private static final String SHARED_FULL_NAME = "SHARED_FULL_NAME";
    private static final String SHARED_POSITION_NAME = "SHARED_POSITION_NAME";

    private static final String DESTINATION_X = "DESTINATION_X";
    private static final String DESTINATION_Y = "DESTINATION_Y";
    private static final String DESTINATION_POSITION_NAME = "DESTINATION_POSITION_NAME";

    /**
     * This key lives in the default preferences, not in the per-type files, and holds a
     * ResultCodeType ordinal.
     */
    private static final String RESULT_CODE_TYPE_KEY = "RESULT_CODE_TYPE_KEY";

    private Context context;

    /**
     * Appended to a type name to form that type's floors file name, for example WAY_FINDING_TYPE
     * plus this suffix gives "WAY_FINDING_TYPE_floors".
     */
    private static final String FLOORS = "_floors";

    public static final String SHARED_PROFILE_URL = "SHARED_PROFILE_URL";
    public static final String SHARED_LOCATION_PHOTO = "SHARED_LOCATION_PHOTO";
	public static final String ORIGIN_SHARED_PROFILE_URL = "ORIGIN_SHARED_PROFILE_URL";
    public static final String ORIGIN_SHARED_LOCATION_PHOTO = "ORIGIN_SHARED_LOCATION_PHOTO";
    public static final String DESTINATION_SHARED_PROFILE_URL = "DESTINATION_SHARED_PROFILE_URL";
    public static final String DESTINATION_SHARED_LOCATION_PHOTO = "DESTINATION_SHARED_LOCATION_PHOTO";
    public static final String ORIGIN_NAME = "ORIGIN_NAME";
    public static final String DESTINATION_NAME = "DESTINATION_NAME";
    public static final String ORIGIN_FOREIGN_ID = "ORIGIN_FOREIGN_ID";
    public static final String DESTINATION_FOREIGN_ID = "DESTINATION_FOREIGN_ID";

    public static final String GEOZONE_NAME = "GEOZONE_NAME";
    public static final String GEOZONE_FOREIGN_ID = "GEOZONE_FOREIGN_ID";

    public SaveFindingComponent(Context context)
    {
        this.context = context;
    }

    /**
     * Missing keys give x and y of 0 and empty strings, so a type that was never saved still
     * returns a position, never null. For LOCATION_SEARCH_TYPE this returns the searched location,
     * because saveLocationFinding writes it under the START_* keys.
     */
    public static MapPosition loadStartLocation(Context context, ResultCodeType type)
    {
        SharedPreferences settings = context.getSharedPreferences(type.name(), 0);

        float x = settings.getFloat(START_X, 0);
        float y = settings.getFloat(START_Y, 0);
        String floorplanName = settings.getString(START_FLOORPLAN_NAME, StringUtil.EMPTY_STRING);
        String positionName = settings.getString(START_POSITION_NAME, StringUtil.EMPTY_STRING);
        String foreignID = settings.getString(START_FOREIGN_ID, StringUtil.EMPTY_STRING);

        return MapPosition.newPosition( x, y, floorplanName, positionName, foreignID );
    }

    /**
     * Same defaults as the start loader. In this class only saveWayFinding writes the
     * DESTINATION_* keys, so for LOCATION_SEARCH_TYPE this returns the defaults.
     */
    public static MapPosition loadDestinationLocation(Context context, ResultCodeType type)
    {
        SharedPreferences settings = context.getSharedPreferences(type.name(), 0);

        float x = settings.getFloat(DESTINATION_X, 0);
        float y = settings.getFloat(DESTINATION_Y, 0);
        String floorplanName = settings.getString(DESTINATION_FLOORPLAN_NAME, StringUtil.EMPTY_STRING);
        String positionName = settings.getString(DESTINATION_POSITION_NAME, StringUtil.EMPTY_STRING);
        String foreignID = settings.getString(DESTINATION_FOREIGN_ID, StringUtil.EMPTY_STRING);

        return MapPosition.newPosition( x, y, floorplanName, positionName, foreignID );
    }

    /**
     * Returns null unless SHARED_FLOORPLAN_NAME is present. Both saves remove that key when no
     * shared location is given, so older SHARED_* values left in the file are ignored.
     */
    public static SharedLocation loadSharedLocation(Context context, ResultCodeType type)
    {
        SharedPreferences settings = context.getSharedPreferences(type.name(), 0);

        String sharedFloorplanName = settings.getString(SHARED_FLOORPLAN_NAME, null);

        if(sharedFloorplanName != null)
        {
            float x = settings.getFloat(SHARED_X, 0);
            float y = settings.getFloat(SHARED_Y, 0);
            String floorplanName = settings.getString(SHARED_FLOORPLAN_NAME, StringUtil.EMPTY_STRING);
            String positionName = settings.getString(SHARED_POSITION_NAME, StringUtil.EMPTY_STRING);
            String foreignID = settings.getString(SHARED_FOREIGN_ID, StringUtil.EMPTY_STRING);

            MapPosition sharedPosition = MapPosition.newPosition( x, y, floorplanName,  positionName, foreignID);

            String sharedPhoto = settings.getString(SHARED_PHOTO, StringUtil.EMPTY_STRING);
            String sharedFullName = settings.getString(SHARED_FULL_NAME, StringUtil.EMPTY_STRING);
            String sharedProfileURL = settings.getString(SHARED_PROFILE_URL, StringUtil.EMPTY_STRING);

            return new SharedLocation(sharedPosition, sharedFullName, sharedPhoto, sharedProfileURL);
        }

        return null;
    }

    /**
     * Marks floorplanName as part of the current selection by storing true under it; a floor met
     * twice just rewrites the same key. apply updates memory at once and writes to disk in the
     * background.
     */
    static void saveWayFindingFloor(Context context, String floorplanName, ResultCodeType type)
     {
        SharedPreferences settings = context.getSharedPreferences(type.name()+FLOORS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(floorplanName, true);

        editor.apply();
    }

    /**
     * Returns false for any floor never marked, and for every floor after a reset.
     */
    public static boolean getWayFindingFloor(Context context, String floorplanName, ResultCodeType type)
    {
        SharedPreferences settings = context.getSharedPreferences(type.name()+FLOORS, 0);
        return settings.getBoolean(floorplanName, false );
    }

    /**
     * Clears every floor mark for the type. Callers do this before recording a new selection so
     * floors from the previous one do not linger.
     */
    static void resetWayFindingFloor(Context context, ResultCodeType type)
    {
        SharedPreferences settings = context.getSharedPreferences(type.name()+FLOORS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();

        editor.apply();
    }

    /**
     * Returns the stored ordinal, or NONE's ordinal when nothing is saved. Saved values are
     * compared as ordinals, so reordering the ResultCodeType constants would change what an
     * existing value means.
     */
    public static int getType(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(RESULT_CODE_TYPE_KEY, ResultCodeType.NONE.ordinal());
    }
    
    /**
     * True once persistType has stored any type other than NONE and resetData has not removed it
     * since.
     */
    static boolean hasType(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(RESULT_CODE_TYPE_KEY, ResultCodeType.NONE.ordinal()) != (ResultCodeType.NONE.ordinal());
    }

    /**
     * After this, getType returns NONE's ordinal, loadSharedLocation returns null for both types,
     * and no floor is marked.
     */
    public static void resetData(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(RESULT_CODE_TYPE_KEY);
        editor.apply();

        resetWayFindingFloor(context, ResultCodeType.WAY_FINDING_TYPE);

        SharedPreferences currentFindingPreferences = context.getSharedPreferences(ResultCodeType.WAY_FINDING_TYPE.name(), 0);
        final SharedPreferences.Editor currentFindingEditor = currentFindingPreferences.edit();
        currentFindingEditor.clear();
        currentFindingEditor.apply();

        resetWayFindingFloor(context, ResultCodeType.LOCATION_SEARCH_TYPE);

        SharedPreferences locationFindingPreferences = context.getSharedPreferences(ResultCodeType.LOCATION_SEARCH_TYPE.name(), 0);
        final SharedPreferences.Editor locationFindingEditor = locationFindingPreferences.edit();
        locationFindingEditor.clear();
        locationFindingEditor.apply();
    }

    @Override
    public void listenTo( EventBus eventBus )
    {
        eventBus.register(OnWayFindingSelectedEvent.class, this);
        eventBus.register(OnSearchLocationSelectedEvent.class, this);
        eventBus.register(OnBoothSelectionClearedEvent.class, this);
    }

    /**
     * Selections replayed from a restore are not written again, so restoring does not overwrite
     * the saved data.
     */
    @Override
    public void onWayFindingSelected(MapPosition source, MapPosition destination, SharedLocation sharedLocation, boolean fromRestore)
    {
        if(!fromRestore)
        {
            saveWayFinding(source, destination, sharedLocation);
        }
    }

    /**
     * Writes the type marker to the default preferences first, then the positions to the
     * way-finding file, both with apply. The floors file is not touched here; WayFindingComponent
     * fills it when the route resolves.
     */
    private void saveWayFinding(MapPosition source, MapPosition destination, SharedLocation sharedLocation)
    {
        persistType(context, ResultCodeType.WAY_FINDING_TYPE.ordinal());

        SharedPreferences settings = context.getSharedPreferences(ResultCodeType.WAY_FINDING_TYPE.name(), 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(START_POSITION_NAME, source.getPositionName());
        editor.putString(START_FLOORPLAN_NAME, source.getFloorplanName());
        editor.putFloat(START_X, source.getX());
        editor.putFloat(START_Y, source.getY());
        editor.putString(START_FOREIGN_ID, source.getForeignID());

        editor.putString(DESTINATION_POSITION_NAME, destination.getPositionName());
        editor.putString(DESTINATION_FLOORPLAN_NAME, destination.getFloorplanName());
        editor.putFloat(DESTINATION_X, destination.getX());
        editor.putFloat(DESTINATION_Y, destination.getY());
        editor.putString(DESTINATION_FOREIGN_ID, destination.getForeignID());

        if(sharedLocation != null )
        {
            editor.putString(SHARED_POSITION_NAME, sharedLocation.getPosition().getPositionName());
            editor.putString(SHARED_FLOORPLAN_NAME, sharedLocation.getPosition().getFloorplanName());
            editor.putFloat(SHARED_X, sharedLocation.getPosition().getX());
            editor.putFloat(SHARED_Y, sharedLocation.getPosition().getY());
            editor.putString(SHARED_FOREIGN_ID, sharedLocation.getPosition().getForeignID());

            editor.putString(SHARED_FULL_NAME, sharedLocation.getFullName());
            editor.putString(SHARED_PHOTO, sharedLocation.getPhoto());
            editor.putString(SHARED_PROFILE_URL, sharedLocation.getProfileURL());
        }
        else
        {
            // Removing only the marker key is enough for loadSharedLocation to return null for
            // this type.
            editor.remove(SHARED_FLOORPLAN_NAME);
        }

        editor.apply();
    }

    /**
     * Overwrites the previous marker, so only the latest kind of selection counts as current, even
     * though the other type's file keeps its data until resetData.
     */
    private void persistType(Context context, int type)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RESULT_CODE_TYPE_KEY, type);
        editor.apply();
    }

    @Override
    public void onSearchLocationSelected( MapPosition mapPosition, SharedLocation sharedLocation, boolean fromRestore )
    {
        // Order matters here: the floors are reset before the single searched floor is saved, so
        // the floors file ends up holding only that floor.
        if(!fromRestore)
        {
            saveLocationFinding(mapPosition, sharedLocation);
            resetWayFindingFloor(context, ResultCodeType.LOCATION_SEARCH_TYPE);
            saveWayFindingFloor(context, mapPosition.getFloorplanName(), ResultCodeType.LOCATION_SEARCH_TYPE);
        }
    }

    /**
     * The searched position is written under the START_* keys, which is where loadStartLocation
     * reads it from.
     */
    private void saveLocationFinding(MapPosition destination, SharedLocation sharedLocation)
    {
        persistType( context, ResultCodeType.LOCATION_SEARCH_TYPE.ordinal());

        SharedPreferences settings = context.getSharedPreferences(ResultCodeType.LOCATION_SEARCH_TYPE.name(), 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(START_POSITION_NAME, destination.getPositionName());
        editor.putString(START_FLOORPLAN_NAME, destination.getFloorplanName());
        editor.putFloat(START_X, destination.getX());
        editor.putFloat(START_Y, destination.getY());
        editor.putString(START_FOREIGN_ID, destination.getForeignID());

        if(sharedLocation != null )
        {
            editor.putString(SHARED_POSITION_NAME, sharedLocation.getPosition().getPositionName());
            editor.putString(SHARED_FLOORPLAN_NAME, sharedLocation.getPosition().getFloorplanName());
            editor.putFloat(SHARED_X, sharedLocation.getPosition().getX());
            editor.putFloat(SHARED_Y, sharedLocation.getPosition().getY());
            editor.putString(SHARED_FOREIGN_ID, sharedLocation.getPosition().getForeignID());

            editor.putString(SHARED_FULL_NAME, sharedLocation.getFullName());
            editor.putString(SHARED_PHOTO, sharedLocation.getPhoto());
            editor.putString(SHARED_PROFILE_URL, sharedLocation.getProfileURL());
        }
        else
        {
            editor.remove(SHARED_FLOORPLAN_NAME);
        }

        editor.apply();
    }

    @Override
    public void onSearchLocationCleared()
    {
        // Clearing a search runs the full reset, which also wipes any saved way finding.
        resetData(context);
    }
}
