/*
 * Tracks at most one selected booth on the map and shows a marker image at its centre. Selection
 * comes from a touch point, a shape index or a booth foreign id, and every path ends in
 * selectBooth(Integer). That method removes the previous marker and adds the new one through the
 * shape provider. setShapeProvider must be called before any selection, resume or restore. The
 * selected index can be saved to and restored from an IBundle, with -1 meaning nothing is
 * selected.
 */
package com.syrivel.infrastructure.android.view.map;

import com.syrivel.android.R;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.shapeprovider.AllMapShapesProvider;
import com.syrivel.infrastructure.android.view.opengl.GLPointF;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;

public class BoothSelector {
    public static final String SELECTED_BOOTH_BUNDLE_KEY = "SELECTED_BOOTH_BUNDLE_KEY";
    /**
     * Passing -1 to selectBooth leaves the current selection unchanged, so restoring a saved
     * "nothing" never clears anything.
     */
    public static final Integer NO_BOOTH_SELECTED = -1;
    private Integer lastSelectIndex;
    private ShapeFactory factory;
    private AllMapShapesProvider shapeProvider;
    private OpenGLShape selectedBoothOverlayOpenGLShape;

    public BoothSelector(ShapeFactory shapeFactory) {
        factory = shapeFactory;
    }

    public boolean selectBoothAt(GLPointF point) {
        // The provider returns null when no booth contains the point; selectBooth(null) then
        // clears the selection and false is returned.
        Integer bootShapeByPos = shapeProvider.getBootShapeByPos(point.getX(), point.getY());
        selectBooth(bootShapeByPos);
        return bootShapeByPos != null;
    }

    public void selectBooth(Integer shapeIndex) {
        // If shape null or another booth is chosen, deselect the current one
        if (shapeIndex == null || (shapeIndex != null && !shapeIndex.equals(this.lastSelectIndex) && !shapeIndex.equals(NO_BOOTH_SELECTED))) {
            deselectBooth(this.lastSelectIndex);
            this.lastSelectIndex = null;
        }
        if (shapeIndex != null && !shapeIndex.equals(NO_BOOTH_SELECTED)) {
            // Selecting the current index again adds no second marker.
            if (!shapeIndex.equals(this.lastSelectIndex)) {
                // The marker sits at the centre of the booth polygon's bounding box.
                PointF shapeCenter = new PointF(shapeProvider.getPolygonBounds(shapeIndex).centerX(), shapeProvider.getPolygonBounds(shapeIndex).centerY());
                selectedBoothOverlayOpenGLShape = factory.createNotScalableImage(R.drawable.nav_here_m, shapeCenter);
                shapeProvider.addOtherShape(selectedBoothOverlayOpenGLShape);
            }
            this.lastSelectIndex = shapeIndex;
        }
    }

    public void selectBooth(String boothName) {
        Integer shapeIndex = shapeProvider.getShapeByForeignID(boothName);
        selectBooth(shapeIndex);
    }

    private void deselectBooth(Integer shapeIndex) {
        if(selectedBoothOverlayOpenGLShape != null) {
            shapeProvider.removeOtherShape(selectedBoothOverlayOpenGLShape);
            selectedBoothOverlayOpenGLShape = null;
        }
    }

    public void resetOnResume() {
        // The index is copied before reset clears it, and reselecting creates a fresh marker in
        // the provider's current shapes.
        Integer index = lastSelectIndex;
        reset();
        selectBooth(index);
    }

    public void saveState(IBundle bundle) {
        // getSelectedBooth turns a null selection into -1 before saving.
        bundle.putInt(SELECTED_BOOTH_BUNDLE_KEY, getSelectedBooth());
    }

    public void restoreState(IBundle bundle) {
        if (bundle.containKey(SELECTED_BOOTH_BUNDLE_KEY)) {
            selectBooth(bundle.getInt(SELECTED_BOOTH_BUNDLE_KEY));
        }
    }

    public void reset() {
        deselectBooth(lastSelectIndex);
        lastSelectIndex = null;
    }

    public Integer getSelectedBooth() {
        return lastSelectIndex == null ? NO_BOOTH_SELECTED : lastSelectIndex;
    }

    public void setShapeProvider(AllMapShapesProvider allMapShapesBuffersProvider) {
        this.shapeProvider = allMapShapesBuffersProvider;
    }

    public void clearSelect() {
        reset();
    }
}
