/*
 * Sets up a perspective camera over the floor plane, passes each frame to a listener, and turns
 * screen points into points on that plane. initSurface fills the projection and view matrices from
 * the surface size and multiplies them into the combined matrix. screenToSpace reuses that
 * projection with a view matrix from the caller, so callers can pass any model-view transform.
 */
package com.syrivel.android.map.renderer;

import android.graphics.PointF;
import android.opengl.GLU;
import android.opengl.Matrix;

import com.syrivel.android.map.renderer.gl.AbstractRenderer;

public class MapRenderer extends AbstractRenderer {

    private final OnMapRendererListener listener;

    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];

    public float[] getMVPMatrix() {
        return this.mMVPMatrix;
    }
    public float[] getViewMatrix() {
        return this.mViewMatrix;
    }
    public float[] getProjectionMatrix() {
        return this.mProjectionMatrix;
    }

    public MapRenderer(OnMapRendererListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initSurface() {
        //configure "viewport"
        float ratio = (float) getWidth() / getHeight();
        // Frustum spans -ratio..ratio wide and -1..1 high, near 1.55 and far 11; a 1080x1920
        // surface gives ratio 0.5625.
        Matrix.frustumM(mProjectionMatrix, 0, -ratio, ratio, -1, 1, 1.55f, 11);
        //set camera position
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, -3, 0, 0, 0, 0f, -1.0f, 0.0f);
        // Projection times view, in that order, gives the combined matrix.
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
    }

    @Override
    public void draw(boolean surfaceRecreated) {
        listener.onDraw(surfaceRecreated);
    }

    public PointF screenToSpace(float[] viewMatrix, float sx, float sy) {
        // Touch y grows downward but the GL window origin is at the bottom, so y is flipped.
        sy = getHeight() - sy;
        // Depth 0 and 1 give points on the near and far planes, which together define the ray
        // under the touch.
        float[] up = unProject(viewMatrix, getProjectionMatrix(), sx, sy, 0f);
        float[] down = unProject(viewMatrix, getProjectionMatrix(), sx, sy, 1f);
        float zWorld = 0; //we will work with an assumed plane at height 0, normal to the floor plan
        // t = up.z / (up.z - down.z) is where the ray meets z=0; with up.z=-1.45 and down.z=8, t
        // is about 0.153.
        float x = up[0] + (down[0] - up[0]) * ((up[2] - zWorld) / (up[2] - down[2]));
        float y = up[1] + (down[1] - up[1]) * ((up[2] - zWorld) / (up[2] - down[2]));

        return new PointF(x, y);
    }

    /** Unprojects a screen point and normalizes the result by its w component */
    private float[] unProject(float[] viewMatrix, float[] modelMatrix,
                              float sx, float sy, float sz) {
        float[] value = new float[] { 0, 0, 0, 0 };
        int[] viewport = new int[] { 0, 0, getWidth(), getHeight() };
        GLU.gluUnProject(sx, sy, sz, viewMatrix, 0, modelMatrix, 0, viewport,
                0, value, 0);
        // Dividing by w turns the homogeneous result into ordinary coordinates.
        value[0] = value[0] / value[3];
        value[1] = value[1] / value[3];
        value[2] = value[2] / value[3];
        value[3] = 1;
        return value;
    }

    public interface OnMapRendererListener {
        /**
         * @param surfaceRecreated Will be called with true if surface has been recreated and OpenGL contexts/object
         *                         need to reinitialized.
         */
        void onDraw(boolean surfaceRecreated);
    }

}
