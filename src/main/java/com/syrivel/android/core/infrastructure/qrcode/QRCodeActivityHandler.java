/*
 * Runs the scan loop from the main thread. Construction starts a decode thread and the camera
 * preview, then asks the camera for one preview frame addressed to the decode thread's handler.
 * That thread answers here with DECODE_SUCCEEDED, which hands the result and a thumbnail to the
 * activity, or with DECODE_FAILED, which asks for the next frame while the state is PREVIEW. The
 * state field gates those requests: SUCCESS ends the loop after a hit, and quitSynchronously sets
 * DONE, stops the preview and shuts the decode thread down.
 */
package com.syrivel.android.core.infrastructure.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syrivel.android.core.infrastructure.qrcode.zxing.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Handles the messages of the scanning state machine (zxing client pattern): starts the preview and a decode
 * thread, asks the camera one preview frame at a time, and hands a decoded frame to the activity.
 */
final class QRCodeActivityHandler extends Handler {

    private static final String TAG = QRCodeActivityHandler.class.getSimpleName();

    /**
     * Codes shared by both handlers: DECODE and QUIT go to the decode thread, while
     * DECODE_SUCCEEDED and DECODE_FAILED come back here.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int QUIT = 4;

    private final QRCodeActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    QRCodeActivityHandler(QRCodeActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet,
                          CameraManager cameraManager) {
        // Bound to the main looper, so activity calls run on the UI thread whichever thread builds
        // this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The thread must be started before the frame request below, because getHandler waits
        // until run() has created the decode handler.
        decodeThread = new DecodeThread(this, cameraManager, decodeFormats, characterSet);
        decodeThread.start();
        // SUCCESS here only lets the guard in restartPreviewAndDecode pass, which then switches to
        // PREVIEW.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, message.getData().<Bitmap>getParcelable(DecodeThread.BARCODE_BITMAP));
                break;
            case DECODE_FAILED:
                // We're decoding as fast as possible, so when one decode fails, start another.
                if (state == State.PREVIEW) {
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                    activity.drawViewfinder();
                }
                break;
            default:
                break;
        }
    }

    void quitSynchronously() {
        // DONE is set first, so a DECODE_FAILED handled afterwards asks for no new frame.
        state = State.DONE;
        cameraManager.stopPreview();
        // QUIT is queued behind any DECODE already sent, so the decode thread handles that frame
        // before its looper quits.
        Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
        quit.sendToTarget();
        // If the join times out or is interrupted, shutdown carries on without the thread having
        // ended.
        try {
            // Wait at most half a second; should be enough time, and onPause() will timeout quickly
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            // requestPreviewFrame does nothing unless the camera is open and previewing; in that
            // case no frame arrives and the loop idles in PREVIEW.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.drawViewfinder();
        }
    }

    /**
     * The thread that decodes the preview frames; its handler gets DECODE (the frame) and QUIT.
     */
    private static final class DecodeThread extends Thread {

        static final String BARCODE_BITMAP = "barcode_bitmap";

        private final Handler resultHandler;
        private final CameraManager cameraManager;
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        /**
         * Released once in run() after the decode handler is assigned; getHandler blocks on it.
         */
        private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(Handler resultHandler, CameraManager cameraManager, Collection<BarcodeFormat> decodeFormats,
                     String characterSet) {
            this.resultHandler = resultHandler;
            this.cameraManager = cameraManager;
            // With a null or empty format collection, only QR_CODE is decoded.
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
        }

        Handler getHandler() {
            try {
                // An interrupt ends the wait early, and the handler returned may then still be
                // null.
                handlerInitLatch.await();
            } catch (InterruptedException ie) {
                // continue?
            }
            return handler;
        }

        @Override
        public void run() {
            // Must come before new Handler(): the no-argument constructor binds to this thread's
            // looper, so decode work runs here, off the main thread.
            Looper.prepare();
            final MultiFormatReader multiFormatReader = new MultiFormatReader();
            multiFormatReader.setHints(hints);
            handler = new Handler() {
                private boolean running = true;

                @Override
                public void handleMessage(Message message) {
                    // After QUIT, any message still delivered is dropped.
                    if (!running) {
                        return;
                    }
                    if (message.what == DECODE) {
                        decode(multiFormatReader, (byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        running = false;
                        Looper.myLooper().quit();
                    }
                }
            };
            // Counted down before loop(), which blocks until QUIT.
            handlerInitLatch.countDown();
            Looper.loop();
        }

        /**
         * Decode the data within the viewfinder rectangle, and time how long it took. For efficiency,
         * reuse the same reader objects from one decode to the next.
         */
        private void decode(MultiFormatReader multiFormatReader, byte[] data, int width, int height) {
            Result rawResult = null;
            // The source covers the framing rect in preview coordinates, or the whole frame when
            // that rect is unknown.
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    // A ReaderException means no barcode in this frame; rawResult stays null and
                    // DECODE_FAILED follows. reset() in finally clears the reader's state for the
                    // next frame either way.
                    rawResult = multiFormatReader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } finally {
                    multiFormatReader.reset();
                }
            }

            if (rawResult != null) {
                Log.d(TAG, "Found barcode: " + rawResult.getText());
                Message message = Message.obtain(resultHandler, DECODE_SUCCEEDED, rawResult);
                // The thumbnail is rendered from the cropped source, so it shows only the scanned
                // area.
                message.getData().putParcelable(BARCODE_BITMAP, toBitmap(source));
                message.sendToTarget();
            } else {
                Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
            }
        }

        private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
            int[] pixels = source.renderThumbnail();
            int width = source.getThumbnailWidth();
            int height = source.getThumbnailHeight();
            // The stride equals the thumbnail width because renderThumbnail returns rows packed
            // end to end.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        }
    }
}
