/*
 * Checks three map rules without starting the app: the GLClickableBitmapMarker.contains hit test
 * on a concave outline, the label angle FloorElement works out when the first edge runs right to
 * left, and how PositionType.fromInt maps stored numbers.
 */
package com.syrivel.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.renderer.gl.GLClickableBitmapMarker;
import com.syrivel.atouch.domain.geolocalization.GeolocationConstants.PositionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the map rests on: the booth hit test, a booth label's angle and the stored position type. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    /** An L-shaped booth (x, y, z corners): its notch is outside. */
    private static final float[] L_BOOTH = {0, 0, 0, 2, 0, 0, 2, 1, 0, 1, 1, 0, 1, 2, 0, 0, 2, 0};

    @Test
    public void theHitTestKnowsTheInsideOfAConcaveBooth() {
        // Points inside each arm of the L are hits; the point in the missing upper-right square
        // and one beyond the right edge are not.
        assertTrue(GLClickableBitmapMarker.contains(new PointF(0.5f, 1.5f), L_BOOTH));
        assertTrue(GLClickableBitmapMarker.contains(new PointF(1.5f, 0.5f), L_BOOTH));
        assertFalse(GLClickableBitmapMarker.contains(new PointF(1.5f, 1.5f), L_BOOTH));
        assertFalse(GLClickableBitmapMarker.contains(new PointF(3f, 0.5f), L_BOOTH));
    }

    @Test
    public void aBoothWhoseLongestEdgeRunsRightToLeftHasItsLabelUpright() {
        // The first edge runs leftward from (4,1) to (0,1) and is the longest; an expected angle
        // of 0 means the label is not turned upside down.
        float[] rightToLeftFirst = {4, 1, 0, 0, 1, 0, 0, 0, 0};
        FloorElement booth = new FloorElement(null, null, "B1", null, rightToLeftFirst, null, new String[]{"B1"}, 0);

        assertEquals(0f, booth.getAngle(), 0.001f);
    }

    @Test
    public void anUnsetStoredPositionTypeReadsAsNone() {
        // 0 and an unknown value such as 42 both read as NONE, while a real ordinal maps back to
        // its own constant.
        assertEquals(PositionType.NONE, PositionType.fromInt(0));
        assertEquals(PositionType.I_AM_HERE, PositionType.fromInt(PositionType.I_AM_HERE.ordinal()));
        assertEquals(PositionType.NONE, PositionType.fromInt(42));
    }
}
