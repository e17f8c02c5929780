/*
 * Draws one image as a textured quad in map coordinates through the fixed-function OpenGL ES 1.x
 * API. The image comes from a BitmapFactory, either by resource id or by name, and its bounds are
 * centered on centerPoint and can be shrunk so their area stays within maxArea. The texture is
 * created on the first draw after construction, init(GL10) or an image change, because only draw
 * has a GL context; the bounds are then resolved and the vertex buffer is filled. A non-scalable
 * image divides its size by the render scale so it keeps a constant on-screen size. Anchor, anchor
 * offset and rotation all act around the anchored center.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.BitmapFactory;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.util.OpenGLUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ImageOpenGLShape implements OpenGLShape {

    /**
     * Byte size of four 2D float vertices: 4 * 2 * 32 / 8 = 32 bytes, which is the capacity of the
     * direct vertex buffer.
     */
    public static final int VERTEX_LENGHT = 4 * 2 * Float.SIZE / Byte.SIZE;

    // OpenGL buffers and textures
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private int textureID;
    /**
     * While false, the next visible draw creates the texture and re-resolves the bounds. It is
     * reset by init(GL10), setImageName and setImageResID.
     */
    private boolean isBitmapLoaded = false;
    private float alpha = 1.0f;
    private BitmapFactory imageFactory;

    private boolean visible = true;

    // if true the vertices are scaled with the current zoom, otherwise the size is constant
    private boolean isScalable = true;
    // the centerPoint of the image
    private PointF centerPoint;
    // number of pixels from the anchor to the image centerPoint.
    private float anchorOffset = 0;
    // The current scale of the vertices. Initially it is set to 1
    private float currentVertexScale = 1.0f;
    private OpenGLUtil.Anchor anchor = OpenGLUtil.Anchor.CENTER;

    private RectF imageBounds;
    /**
     * Texture coordinates in the same order as the corners written by updateVertixPosition: (left,
     * bottom) gets (0,0), (left, bottom + height) gets (0,1), (right, bottom) gets (1,0) and
     * (right, bottom + height) gets (1,1).
     */
    private float[] texture = new float[]{0f, 0f,
            0f, 1f,
            1f, 0f,
            1f, 1f};

    private Integer imageResID;
    private String imageName;
    private Bitmap imageBitmap;
    /**
     * NaN means there is no area limit, so getScaleForMaxArea returns 1.
     */
    private float maxArea = Float.NaN;
    private float degreeOrientation = 0;
    /**
     * Only the RectF constructor sets this to false, so bounds passed in explicitly are not
     * replaced by sizes taken from the image.
     */
    private boolean shouldSetImageBounds = true;

    /**
     * For a resource id, init loads no bitmap, so the bounds stay null until the first draw
     * resolves them from the texture rect.
     */
    public ImageOpenGLShape(BitmapFactory imageFactory, int resID, PointF centerPoint,
                            float degreeOrientation) {
        this.imageFactory = imageFactory;
        this.imageBounds = null;
        this.centerPoint = centerPoint;
        this.imageResID = resID;
        this.degreeOrientation = degreeOrientation;
        init();
    }

    public ImageOpenGLShape(BitmapFactory imageFactory, String imageName, PointF centerPoint) {
        this.imageFactory = imageFactory;
        this.centerPoint = centerPoint;
        this.imageName = imageName;
        this.imageBounds = null;
        init();
    }

    public ImageOpenGLShape(BitmapFactory imageFactory, String imageName, PointF centerPoint,
                            float maxArea) {
        this.imageFactory = imageFactory;
        this.centerPoint = centerPoint;
        this.imageName = imageName;
        this.maxArea = maxArea;
        this.imageBounds = null;
        init();
    }

    /**
     * The center is derived from the given bounds. Because shouldSetImageBounds is false,
     * initImageBitmapAndBounds loads no bitmap here.
     */
    public ImageOpenGLShape(BitmapFactory imageFactory, String imageName, RectF imageBounds) {
        this.imageFactory = imageFactory;
        this.imageBounds = imageBounds;
        this.centerPoint = new PointF(imageBounds.centerX(), imageBounds.centerY());
        this.imageName = imageName;
        shouldSetImageBounds = false;
        init();
    }

    /**
     * Runs after the texture is created and on translate once loaded. It asks the factory for the
     * texture rect by name, or by resource id when no name is set, and rebuilds the vertices at
     * scale 1.
     */
    private void resolveImageBounds() {
        if (centerPoint != null || imageBounds == null || imageBitmap != null) {
            RectF rectF;
            if (imageName == null) {
                rectF = imageFactory.getImageTextureRectF(imageResID);
            } else {
                rectF = imageFactory.getImageTextureRectF(imageName);
            }
            // A missing texture rect becomes an empty RectF, so the bounds collapse to zero size
            // at the center point.
            if (rectF == null) {
                rectF = new RectF();
            }
            // Fixed bounds from the RectF constructor are kept unless they have been cleared to
            // null, for example by setCenterPoint.
            if (shouldSetImageBounds || imageBounds == null) {
                imageBounds = getBoundsWithMaxArea(rectF.width(), rectF.height());
            }
        }
        // This also resets currentVertexScale to 1, so a non-scalable shape sees a scale mismatch
        // on its next draw and rebuilds its vertices for the render scale.
        updateVertixPosition(1.0f);
    }

    /**
     * Returns a linear factor that shrinks both sides equally. For example, 200x100 has an area of
     * 20000; with maxArea 5000 the factor is sqrt(0.25) = 0.5, giving 100x50, whose area is
     * exactly 5000.
     */
    private double getScaleForMaxArea(float width, float height) {
        if (Float.isNaN(maxArea)) {
            return 1;
        } else {
            float currentArea = width * height;
            if (currentArea > maxArea) {
                // The square root is needed because the area changes with the square of the linear
                // scale.
                return Math.sqrt(maxArea / currentArea);
            } else {
                return 1;
            }
        }
    }

    /**
     * GL client arrays need direct buffers in native byte order. The texture buffer is filled once
     * and rewound. The vertex buffer stays empty until updateVertixPosition writes it.
     */
    private void init() {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(VERTEX_LENGHT);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();

        // 8 texture floats * 4 bytes = 32 bytes.
        byteBuffer = ByteBuffer.allocateDirect(texture.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());

        textureBuffer = byteBuffer.asFloatBuffer();
        textureBuffer.put(texture);
        ((Buffer) textureBuffer).position(0);

        // This runs last, because getBoundsWithMaxArea reads centerPoint and maxArea, which the
        // constructors set before calling init.
        initImageBitmapAndBounds();
    }

    /**
     * Only named images with unfixed bounds are sized from their bitmap here, and a missing bitmap
     * gives an empty rect. Resource-id images keep null bounds until the first draw.
     */
    private void initImageBitmapAndBounds() {
        if (imageName != null && shouldSetImageBounds) {
            imageBitmap = imageFactory.getImageBitmap(imageName);
            if (imageBitmap != null) {
                imageBounds = getBoundsWithMaxArea(imageBitmap.getWidth(), imageBitmap.getHeight());
            } else {
                imageBounds = new RectF();
            }
        }
    }

    /**
     * For center (10,20) and a 100x60 image at scale 1, the result is left -40, top -10, right 60,
     * bottom 50. Top holds the smaller y.
     */
    private RectF getBoundsWithMaxArea(float imageWidth, float imageHeight) {
        float scale = (float) getScaleForMaxArea(imageWidth, imageHeight);
        return new RectF(
                centerPoint.x - scale * imageWidth / 2,
                centerPoint.y - scale * imageHeight / 2,
                centerPoint.x + scale * imageWidth / 2, centerPoint.y + scale
                * imageHeight / 2);
    }

    /**
     * Needs a live GL context, so it is only called from draw.
     */
    private void loadGLTexture(GL10 gl) {
        if (imageName == null) {
            textureID = imageFactory.createImageTexture(gl, imageResID);
        } else {
            textureID = imageFactory.createImageTexture(gl, imageName);
        }
        isBitmapLoaded = true;
    }

    @Override
    public void rotate(float degree) {
        this.degreeOrientation = degree;
    }

    /**
     * Dividing the size and the anchor offset by the scale keeps a fixed pixel size. For example,
     * 100x60 bounds at render scale 2 give a 50x30 quad in map units. The anchored center is taken
     * from the bounds center. The recorded scale lets draw skip rebuilding until the scale
     * changes.
     */
    private void updateVertixPosition(float scale) {
        ((Buffer) vertexBuffer).position(0);

        float geometryWidth = imageBounds.width() / scale;
        float geometryHeight = imageBounds.height() / scale;
        PointF geometryCenter = OpenGLUtil.getAnchoredCenter(new PointF(imageBounds.centerX(),
                        imageBounds.centerY()), anchor, geometryHeight / 2, anchorOffset / scale
        );

        float left = geometryCenter.x - geometryWidth / 2;
        float bottom = geometryCenter.y - geometryHeight / 2;
        // Absolute puts write the two-triangle strip corners in this order: left-bottom, left-top,
        // right-bottom, right-top. The order must match the texture array.
        vertexBuffer.put(0, left);
        vertexBuffer.put(1, bottom);
        vertexBuffer.put(2, left);
        vertexBuffer.put(3, bottom + geometryHeight);
        vertexBuffer.put(4, left + geometryWidth);
        vertexBuffer.put(5, bottom);
        vertexBuffer.put(6, left + geometryWidth);
        vertexBuffer.put(7, bottom + geometryHeight);
        currentVertexScale = scale;
        ((Buffer) vertexBuffer).position(0);
    }

    @Override
    public void draw(GL10 gl, RenderStateWrapper renderStateWrapper) {
        if (visible) {
            // The texture comes first, because resolveImageBounds for resource-id images needs the
            // texture rect from the factory.
            if (!isBitmapLoaded) {
                loadGLTexture(gl);
                resolveImageBounds();
            }
            // This is an exact float comparison, so any change in the render scale rebuilds the
            // vertices. Scalable shapes keep their scale-1 geometry.
            if (!isScalable && renderStateWrapper.getScale() != currentVertexScale) {
                updateVertixPosition(renderStateWrapper.getScale());
            }

            // The rotation pivots on the anchored center computed from centerPoint. The shape
            // translates there, rotates about z, and translates back. The push is matched by a pop
            // under the same condition at the end of draw.
            if (degreeOrientation != 0 && imageBounds != null) {
                float geometryHeight = imageBounds.height() / currentVertexScale;
                PointF geometryCenter = OpenGLUtil.getAnchoredCenter(centerPoint, anchor,
                        geometryHeight / 2, anchorOffset / currentVertexScale);
                gl.glPushMatrix();
                gl.glTranslatef(geometryCenter.x, geometryCenter.y, 0.0f);
                gl.glRotatef(degreeOrientation, 0.0f, 0f, 1.0f);
                gl.glTranslatef(-geometryCenter.x, -geometryCenter.y, 0.0f);
            }

            // Set the color
            gl.glColor4f(1f, 1f, 1f, alpha);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            // bind the previously generated texture
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
            // Enable smoothing and alpha blending
            gl.glEnable(GL10.GL_LINE_SMOOTH);
            gl.glEnable(GL10.GL_BLEND);
            // Source color is added unscaled, and the destination is weighted by one minus the
            // source alpha.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glFrontFace(GL10.GL_CW);

            // Point to our buffers
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
            // Four vertices as a triangle strip form the two triangles of the quad.
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

            // Disable the client state before leaving
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Disable texturing, blending and smoothing
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glDisable(GL10.GL_BLEND);
            gl.glDisable(GL10.GL_LINE_SMOOTH);

            // This pop must mirror the push above, or the matrix stack would unbalance for every
            // later shape.
            if (degreeOrientation != 0 && imageBounds != null) {
                gl.glPopMatrix();
            }
        }
    }

    @Override
    public void init(GL10 gl) {
        isBitmapLoaded = false;
    }

    /**
     * Null bounds count as visible, so a shape whose bounds are not yet resolved still gets drawn
     * and can load its texture.
     */
    @Override
    public boolean isVisible(RenderStateWrapper renderStateWrapper) {
        if (imageBounds == null) {
            return true;
        }
        // Scalable images live in map units, so a plain rectangle intersection with the rendered
        // area is enough.
        if (isScalable) {
            return RectF.intersects(renderStateWrapper.getRenderedBounds(), imageBounds);
        } else {
            // For a fixed-size image, the anchored center plus and minus half the size divided by
            // the render scale is compared against the rendered top and left and against the
            // surface size divided by the scale.
            float geometryHeight = imageBounds.height() / currentVertexScale;
            PointF geometryCenter = OpenGLUtil.getAnchoredCenter(
                    new PointF(imageBounds.centerX(),
                            imageBounds.centerY()), anchor, geometryHeight / 2, anchorOffset
                    / currentVertexScale
            );

            return renderStateWrapper.getRenderedBounds().top < geometryCenter.y
                    + imageBounds.height() / renderStateWrapper.getScale() / 2f
                    && renderStateWrapper.getRenderedBounds().left < geometryCenter.x
                    + imageBounds.width() / renderStateWrapper.getScale() / 2f
                    && geometryCenter.y - imageBounds.height() / renderStateWrapper.getScale() / 2f
                    - renderStateWrapper.getRenderedBounds().top < renderStateWrapper
                    .getSurfaceHeight()
                    / renderStateWrapper.getScale()
                    && geometryCenter.x
                    - imageBounds.width()
                    / renderStateWrapper.getScale()
                    / 2f
                    - renderStateWrapper.getRenderedBounds().left
                    < renderStateWrapper.getSurfaceWidth() / renderStateWrapper.getScale();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns false while the bounds are null. Otherwise it tests the point against the anchored
     * bounds built from centerPoint and the current vertex scale.
     */
    @Override
    public boolean hitTest(float x, float y) {
        if (imageBounds == null) {
            return false;
        } else {
            float geometryHeight = imageBounds.height() / currentVertexScale;
            PointF geometryCenter = OpenGLUtil.getAnchoredCenter(centerPoint, anchor,
                    geometryHeight / 2, anchorOffset / currentVertexScale);

            return OpenGLUtil.getAnchoredBounds(geometryCenter, imageBounds).contains(x, y);
        }
    }

    @Override
    public void scale(float scaleFactor) {
    }

    /**
     * Mutates the existing center PointF in place. Bounds are recomputed only after the texture is
     * loaded, and otherwise the next draw does it, subject to the shouldSetImageBounds rule in
     * resolveImageBounds.
     */
    @Override
    public void translate(float x, float y) {
        centerPoint.x = x;
        centerPoint.y = y;
        if (isBitmapLoaded) {
            resolveImageBounds();
        }
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Clearing the bounds makes isVisible return true and hitTest return false until
     * resolveImageBounds recomputes them from the new center.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
        imageBounds = null;
    }

    public void setTextureID(int textureID) {
        this.textureID = textureID;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public boolean isScalable() {
        return isScalable;
    }

    public void setAnchor(OpenGLUtil.Anchor anchor) {
        this.anchor = anchor;
    }

    public void setAnchorOffset(float offset) {
        this.anchorOffset = offset;
    }

    /**
     * Edits the existing bounds in place, so they must be non-null. The vertices are rebuilt at
     * the current scale. The parameters are ordered top, left, bottom, right.
     */
    public void setBounds(float top, float left, float bottom, float right) {
        imageBounds.top = top;
        imageBounds.left = left;
        imageBounds.bottom = bottom;
        imageBounds.right = right;
        updateVertixPosition(currentVertexScale);
    }

    public RectF getBounds() {
        return imageBounds;
    }

    /**
     * Turning scaling on restores scale-1 vertices. Turning it off leaves the next draw to rebuild
     * the vertices for the render scale.
     */
    public void setScalable(boolean scalable) {
        this.isScalable = scalable;
        if (scalable) {
            updateVertixPosition(1f);
        }
    }

    /**
     * Clearing the other source makes the name win in loadGLTexture and resolveImageBounds. The
     * texture is recreated on the next draw, and the bounds are kept until then.
     */
    public void setImageName(String imageString) {
        this.imageName = imageString;
        imageResID = null;
        isBitmapLoaded = false;
    }

    public void setImageResID(Integer imageResID) {
        imageName = null;
        this.imageResID = imageResID;
        isBitmapLoaded = false;
    }
}
