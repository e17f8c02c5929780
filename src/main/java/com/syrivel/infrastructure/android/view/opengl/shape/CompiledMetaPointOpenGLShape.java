/*
 * Image marker for one point held in a CompiledShapeProvider. A single instance is moved between
 * points by setCurrentImageIndex, which copies that point's coordinates into center. draw picks
 * the image resource from the point's type and passes rendering to ImageOpenGLShape. isVisible and
 * hitTest rebuild the bounds around center from half the drawn size before handing off to the
 * parent.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.map.utils.BitmapFactory;
import com.syrivel.infrastructure.android.view.map.utils.MetaPointService;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.shape.filter.MetaPointFilter;

import javax.microedition.khronos.opengles.GL10;

public class CompiledMetaPointOpenGLShape extends ImageOpenGLShape {

    private PointF center = new PointF();
    private int currentImageIndex;
    private CompiledShapeProvider shapeProvider;
    /**
     * Half the width and half the height of the drawn image. They stay -1 until draw records them.
     */
    private float defaultWidth = -1f;
    private float defaultHeight = -1f;
    private boolean defaultSizeIsInit = false;
    private MetaPointFilter filter;

    public CompiledMetaPointOpenGLShape(BitmapFactory bitmapFactory, String imageName, RectF bounds, MetaPointFilter filter
    ) {
        super(bitmapFactory, imageName, bounds);
        setScalable(false);
        this.filter = filter;
    }

    @Override
    public void draw(GL10 glUnused, RenderStateWrapper renderStateWrapper) {
        setCenterPoint(center);
        // The image is chosen on every draw because one instance serves points of different types.
        setImageResID(MetaPointService.resolveMetaPointImageResID(getMetaPointType()));

        super.draw(glUnused, renderStateWrapper);

        // Records half the size of the bounds the parent drew. isVisible and hitTest use these
        // values to build bounds around center.
        if (!defaultSizeIsInit) {
            defaultWidth = getBounds().width() / 2;
            defaultHeight = getBounds().height() / 2;
        }
    }

    public CompiledShapeProvider getShapeProvider() {
        return shapeProvider;
    }

    public void setShapeProvider(CompiledShapeProvider shapeProvider) {
        this.shapeProvider = shapeProvider;
    }

    /**
     * The provider must be set first, because the coordinates are read from it right away.
     */
    public void setCurrentImageIndex(int currentImageIndex) {
        this.currentImageIndex = currentImageIndex;
        center.y = shapeProvider.getImageY(currentImageIndex);
        center.x = shapeProvider.getImageX(currentImageIndex);
    }

    public short getMetaPointType() {
        return shapeProvider.getImageType(currentImageIndex);
    }

    @Override
    public boolean isVisible(RenderStateWrapper renderStateWrapper) {
        setBounds(center.y - defaultHeight, center.x - defaultWidth, center.y + defaultHeight, center.x + defaultWidth);
        // Visible only when the filter accepts the point, a provider is set, and the parent finds
        // an overlap with the rendered area.
        return filter.canBeRendered(this) && shapeProvider != null && super.isVisible(renderStateWrapper);
    }

    @Override
    public boolean hitTest(float x, float y) {
        setBounds(center.y - defaultHeight, center.x - defaultWidth, center.y + defaultHeight, center.x + defaultWidth);
        return super.hitTest(x, y);
    }
}
