package com.syrivel.android.core.infrastructure.qrcode.zxing;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Wraps the Camera service: opens it, configures the preview size, and hands out one preview frame at a time
 * (zxing client pattern).
 */
public final class CameraManager {

    private final Context context;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;
    private int requestedFramingRectWidth;
    private int requestedFramingRectHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // The camera is opened only once; later calls reuse it until closeDriver releases it.
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                // Camera.open() returns null when the device has no back-facing camera.
                throw new IOException("No camera available");
            }
            camera = theCamera;
        }
        // The display is set on every call because the holder may be a new surface.
        theCamera.setPreviewDisplay(holder);

        // Resolutions are computed only on the first open. closeDriver does not reset initialized,
        // so they are kept across reopenings.
        if (!initialized) {
            initialized = true;
            initFromCameraParameters(theCamera);
            // A size requested before initialization is applied now, then cleared so it is applied
            // only once.
            if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
                setManualFramingRect(requestedFramingRectWidth, requestedFramingRectHeight);
                requestedFramingRectWidth = 0;
                requestedFramingRectHeight = 0;
            }
        }
        Camera.Parameters parameters = theCamera.getParameters();
        // The chosen size is applied on every open, including after closeDriver has released the
        // previous camera.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        theCamera.setParameters(parameters);
    }

    private void initFromCameraParameters(Camera theCamera) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = new Point();
        display.getSize(screenResolution);
        cameraResolution = findBestPreviewSize(theCamera.getParameters(), screenResolution);
    }

    /**
     * Picks the size whose pixel count is nearest the screen's, ignoring aspect. For a 1080×1920
     * screen (2,073,600 px), 1920×1080 (diff 0) beats 1280×720 (diff 1,152,000). Ties keep the
     * first listed.
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        if (supportedSizes == null || supportedSizes.isEmpty()) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            return defaultSize != null ? new Point(defaultSize.width, defaultSize.height)
                    : new Point(screenResolution.x, screenResolution.y);
        }
        int screenPixels = screenResolution.x * screenResolution.y;
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : supportedSizes) {
            int diff = Math.abs(size.width * size.height - screenPixels);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }

    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // A released camera no longer previews, so a later open must start the preview again.
            previewing = false;
            // Make sure to clear these each time we close the camera, so that any scanning rect
            // requested by intent is forgotten.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public synchronized void startPreview() {
        // The flag makes repeated start and stop calls no-ops.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Drops any pending request so a frame arriving after the stop goes nowhere.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * A single preview frame will be returned to the handler supplied. The data will arrive as byte[]
     * in the message.obj field, with width and height encoded as message.arg1 and message.arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // The callback is one-shot: each request yields at most one frame, and the caller must
            // ask again.
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user where to place the
     * barcode. This target helps with alignment as well as forces the user to hold the device
     * far enough away to ensure the image will be in focus.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public synchronized Rect getFramingRect() {
        // The rect is cached until closeDriver or setManualFramingRect replaces it.
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                return null;
            }
            // A centered square with side 3/4 of the short side. For 1080×1920: side 810 →
            // Rect(135, 555, 945, 1365).
            int width = screenResolution.x * 3 / 4;
            int height = screenResolution.y * 3 / 4;
            int size = Math.min(width, height);
            int leftOffset = (screenResolution.x - size) / 2;
            int topOffset = (screenResolution.y - size) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + size, topOffset + size);
        }
        return framingRect;
    }

    /**
     * Like {@link #getFramingRect} but coordinates are in terms of the preview frame,
     * not UI / screen.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            if (framingRect == null || cameraResolution == null || screenResolution == null) {
                return null;
            }
            // The preview is shown fitted to the screen's short side whatever the orientation of screen and
            // sensor, so the centered framing rect keeps its shape and is scaled by the short sides' ratio.
            int previewShortSide = Math.min(cameraResolution.x, cameraResolution.y);
            int screenShortSide = Math.min(screenResolution.x, screenResolution.y);
            // With camera 1920×1080, screen 1080×1920 and frame 810: 810·1080/1080 = 810, giving
            // Rect(555, 135, 1365, 945). Each side is clamped to the preview, and division
            // truncates.
            int width = Math.min(cameraResolution.x, framingRect.width() * previewShortSide / screenShortSide);
            int height = Math.min(cameraResolution.y, framingRect.height() * previewShortSide / screenShortSide);
            int leftOffset = (cameraResolution.x - width) / 2;
            int topOffset = (cameraResolution.y - height) / 2;
            framingRectInPreview = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRectInPreview;
    }

    /**
     * Allows third party apps to specify the scanning rectangle dimensions, rather than determine
     * them automatically based on screen resolution.
     *
     * @param width  The width in pixels to scan.
     * @param height The height in pixels to scan.
     */
    public synchronized void setManualFramingRect(int width, int height) {
        // Before the first open the size is only stored; openDriver applies it.
        if (initialized) {
            // Width and height are clamped to the screen, so the offsets are never negative.
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            // Cleared so the preview rect is recomputed from the new one.
            framingRectInPreview = null;
        } else {
            requestedFramingRectWidth = width;
            requestedFramingRectHeight = height;
        }
    }

    /**
     * A factory method to build the appropriate LuminanceSource object based on the format
     * of the preview buffers.
     *
     * @param data   A preview frame.
     * @param width  The width of the image.
     * @param height The height of the image.
     * @return A PlanarYUVLuminanceSource instance.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            // With no framing rect the whole frame is decoded. The final false means no horizontal
            // flip.
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    /**
     * Forwards one frame to the handler set by requestPreviewFrame.
     */
    private final class PreviewCallback implements Camera.PreviewCallback {

        private Handler previewHandler;
        private int previewMessage;

        void setHandler(Handler previewHandler, int previewMessage) {
            this.previewHandler = previewHandler;
            this.previewMessage = previewMessage;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // A local copy, so the null check and the send use the same handler.
            Handler thePreviewHandler = previewHandler;
            if (cameraResolution != null && thePreviewHandler != null) {
                // arg1 and arg2 carry cameraResolution, the preview size set on the camera in
                // openDriver.
                Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
                        cameraResolution.y, data);
                message.sendToTarget();
                // Cleared after one delivery, so later frames are dropped until the next request.
                previewHandler = null;
            }
        }
    }
}
