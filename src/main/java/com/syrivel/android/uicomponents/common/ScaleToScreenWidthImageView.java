/*
 * ImageView that sizes a banner image against the device screen width. onMeasure takes the normal
 * measurement and then compares the drawable's intrinsic width with the screen width. It picks one
 * of three strategies: scale up narrower images, scale down and crop wider images, or keep the
 * measured width with the drawable's own height. The scaling strategies switch the view to a
 * MATRIX scale type and install a scale-and-shift matrix as a side effect of measuring.
 */
package com.syrivel.android.uicomponents.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

public class ScaleToScreenWidthImageView extends ImageView {

    public static final int MAX_CROP = 50;

    public ScaleToScreenWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable drawable = getDrawable();

        if (drawable == null) return;

        // A positive diff means the image is wider than the screen. For example a 1200px image on
        // a 1080px screen gives diff 120.
        int diff = drawable.getIntrinsicWidth() - getScreenWidth(getContext());
        MeasurementStrategy selectedStrat = resolveMeasurementStrategy(diff);
        Measurement measurement = selectedStrat.computeMeasurement(this, drawable);
        setMeasuredDimension(measurement.width, measurement.height);
    }

    private static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;

    }

    private MeasurementStrategy resolveMeasurementStrategy(int diff) {
        MeasurementStrategy selectedStrat = new DrawableHeightStrategy();
        // Thresholds: diff above 50 scales down, a negative diff scales up, and 0 to 50 keeps the
        // image unscaled. For example diff 30 uses DrawableHeightStrategy.
        if (diff > MAX_CROP) {
            selectedStrat = new DownscaleBannerMeasurementStrategy();
        } else if (diff < 0) {
            selectedStrat = new UpscaleBannerMeasurementStrategy();
        }
        return selectedStrat;
    }

    //################ STRATEGY ####################

    private interface MeasurementStrategy {
        Measurement computeMeasurement(ImageView view, Drawable drawable);
    }

    private static void setImageMatrix(ImageView view, float ratio, float preTranslate) {
        view.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // The shift is applied after scaling, so it is in screen pixels, not image pixels.
        matrix.postTranslate(preTranslate, 0);
        view.setImageMatrix(matrix);
    }

    private class UpscaleBannerMeasurementStrategy implements MeasurementStrategy {
        @Override
        public Measurement computeMeasurement(ImageView view, Drawable drawable) {

            final int diff = drawable.getIntrinsicWidth() - getScreenWidth(view.getContext());
            // The ratio makes the scaled width exactly the screen width. For example a 1000px
            // image on a 1080px screen gives diff -80, ratio 1080/1000 = 1.08, and a measured size
            // of 1080 by 1.08 times the height.
            final float ratio = (float) (drawable.getIntrinsicWidth() + Math.abs(diff)) / (float) drawable.getIntrinsicWidth();

            setImageMatrix(view, ratio, 0);

            return new Measurement((int) (drawable.getIntrinsicWidth() * ratio), (int) (drawable.getIntrinsicHeight() * ratio));
        }
    }

    private class DownscaleBannerMeasurementStrategy implements MeasurementStrategy{
        @Override
        public Measurement computeMeasurement(ImageView view, Drawable drawable) {
            final int diff = drawable.getIntrinsicWidth() - getScreenWidth(view.getContext());
            // The image is scaled to screen width plus MAX_CROP and then shifted left by 25px
            // (integer -50/2), trimming about 25px from each side. For example 1200px on a 1080px
            // screen gives ratio 1130/1200 ≈ 0.942.
            final float ratio = (float) (drawable.getIntrinsicWidth() - diff + MAX_CROP) / (float) drawable.getIntrinsicWidth();
            final float preTranslate = -MAX_CROP/2;

            setImageMatrix(view, ratio, preTranslate);
            return new Measurement(view.getMeasuredWidth(), (int) (drawable.getIntrinsicHeight() * ratio));
        }
    }

    private class DrawableHeightStrategy implements MeasurementStrategy {
        @Override
        public Measurement computeMeasurement(ImageView view, Drawable drawable) {
            // No matrix is set here, so the view keeps the width from super.onMeasure and only the
            // height follows the drawable.
            return new Measurement(getMeasuredWidth(), drawable.getIntrinsicHeight());
        }
    }

    //################### MODEL ######################

    private class Measurement {

        int width;
        int height;

        private Measurement(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
