/*
 * Draws a flat coloured dot on the centre of each booth that has user data, using one marker for
 * visited booths and another for the rest. Each draw reads the current map from the surface view's
 * provider, so changes show up on the next frame. It builds both GL markers on the first draw and
 * skips booths that are hidden or that sit on a different floor from this mesh's floor plan.
 * destroy frees both markers and clears them, so a later draw builds them again.
 */
package com.syrivel.android.map.renderer.items;

import android.support.v4.content.ContextCompat;

import com.syrivel.android.R;
import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.renderer.FloorMesh;
import com.syrivel.android.map.renderer.MapSurfaceView;
import com.syrivel.android.map.renderer.gl.GLMarker;
import com.syrivel.android.map.renderer.gl.GLTexture;
import com.syrivel.android.map.renderer.providers.BoothUserData;
import com.syrivel.android.map.renderer.providers.BoothUserDataProvider;

import java.util.Map;

/**
 * The favourite and visited marks of the booths of the floor (from the booth user data), drawn on the booths.
 */
public class UserDataMesh {

    /**
     * Height given to each marker, in the units that GLMarker.setObjectHeight takes.
     */
    private static final float MARK_SIZE = 0.03f;

    private final MapSurfaceView mapSurfaceView;
    private final FloorMesh floorMesh;
    private GLMarker favoriteMark;
    private GLMarker visitedMark;

    public UserDataMesh(MapSurfaceView mapSurfaceView, FloorMesh floorMesh) {
        this.mapSurfaceView = mapSurfaceView;
        this.floorMesh = floorMesh;
    }

    public void draw(float scale) {
        BoothUserDataProvider provider = mapSurfaceView.getBoothUserDataProvider();
        // The markers are built here rather than in the constructor, on the first draw after
        // construction or after destroy.
        initMarks();
        for (Map.Entry<FloorElement, BoothUserData> entry : provider.getUserData().entrySet()) {
            FloorElement booth = entry.getKey();
            if (!booth.visible() || !booth.getFloorId().equals(floorMesh.getFloorPlan().getFloorId())) {
                continue;
            }
            // Any entry the provider does not report as visited is drawn with the favourite mark.
            GLMarker mark = provider.isVisited(entry.getValue()) ? visitedMark : favoriteMark;
            floorMesh.drawMarker(mark, booth.getCenter(), FloorMesh.FAVORITE_LABEL_DISTANCE_TO_SURFACE);
        }
    }

    private void initMarks() {
        // Both markers are always created and destroyed together, so checking favoriteMark alone
        // shows whether visitedMark exists.
        if (favoriteMark == null) {
            favoriteMark = newMark(R.color.map_booth_favorite_icon_color);
            visitedMark = newMark(R.color.map_booth_visited_icon_color);
        }
    }

    private GLMarker newMark(int colorRes) {
        int color = ContextCompat.getColor(mapSurfaceView.getContext(), colorRes);
        GLMarker mark = new GLMarker();
        // The same resolved colour is passed as both arguments, so the whole dot is one colour.
        mark.setTexture(new GLTexture(MarkerBitmaps.dot(color, color)));
        mark.setObjectHeight(MARK_SIZE);
        mark.setStanding(false);
        return mark;
    }

    public void destroy() {
        // Calling this twice is harmless: the null check makes the second call do nothing.
        if (favoriteMark != null) {
            favoriteMark.destroy();
            visitedMark.destroy();
            favoriteMark = null;
            visitedMark = null;
        }
    }
}
