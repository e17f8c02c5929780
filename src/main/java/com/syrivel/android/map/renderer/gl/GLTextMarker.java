/*
 * Draws text lines into a bitmap and uses it as this marker's texture. Construction stores the
 * lines, derives the object height from the line count, and sets the font size and colours. It
 * then measures the text once, which fixes the bitmap size (120% of the block) and the line
 * spacing. initTexture builds the GL texture lazily and must run with a current GL context.
 * getTextureRatio reports the bitmap's aspect ratio.
 */
package com.syrivel.android.map.renderer.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextPaint;

/**
 * OpenGl textual marker.
 * <p/>
 * Dynamically encapsulates a GlMarker representing a string to be shown on the screen.
 *
 */
public class GLTextMarker extends GLMarker {

    /**
     * Height of one caption line in object units, scaled by 0.8 in init.
     */
    public static final float WORD_LINE_HEIGHT = 0.12f;

    private String[] caption;

    private float fontSize;

    @ColorInt
    private int backgroundColor;

    @ColorInt
    private int textColor;

    /**
     * Pixel distance between baselines: the measured block height divided by the line count,
     * truncated.
     */
    private int lineHeight;

    // Size of the marker as set when creating the object.
    private float originalObjectWidth;
    private float originalObjectHeight;

    /**
     * Bitmap size in pixels; null until initDimensions runs, which getTextureRatio checks.
     */
    private PointF bitmapSize;

    /**
     * Builds a text label out of a single-line string.
     * @param text single text line to be rendered.
     */
    public GLTextMarker(String text, int objectHeightMapUnits, @ColorInt int textColor, @ColorInt int backgroundColor) {
        this(new String[] { text }, objectHeightMapUnits, textColor, backgroundColor);
    }

    /**
     * Builds a text label out of a multi-line string.
     * @param textLines multi-line text to be rendered.
     */
    public GLTextMarker(String[] textLines, int objectHeightMapUnits, @ColorInt int textColor, @ColorInt int backgroundColor) {
        // The caption must be set first, because init reads caption.length.
        setCaption(textLines);
        init(objectHeightMapUnits, textColor, backgroundColor);
    }

    private void init(int objectHeightMapUnits, @ColorInt int textColor, @ColorInt int backgroundColor) {
        // For example, 2 lines give 2 × 0.12 × 0.8 = 0.192.
        setObjectHeight(caption.length * WORD_LINE_HEIGHT * 0.8f);

        // The objectHeightMapUnits value becomes the paint text size in pixels.
        setFontSize(objectHeightMapUnits);

        setTextColor(textColor);

        this.backgroundColor = backgroundColor;
        initDimensions();
    }

    /**
     * Measures the caption at fontSize and fixes bitmapSize and lineHeight. It also records the
     * object size as it stands once init has finished.
     */
    @NonNull
    private void initDimensions() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);

        PointF size = getTextBlockSize(paint, caption);

        // For example, a 100 × 40 block gives a 120 × 48 bitmap; fractions are truncated.
        bitmapSize = new PointF((int) (size.x * 1.2), (int) (size.y * 1.2));

        this.fontSize = paint.getTextSize();
        // For example, 40 px over 2 lines gives 20 px.
        this.lineHeight = (int)(size.y / caption.length);

        originalObjectWidth = getObjectWidth();
        originalObjectHeight = getObjectHeight();
    }

    private void createNewTexture() {
        Bitmap textLabelTexture = newTextLabelBitmap();
        // The bitmap is recycled inside the GLTexture constructor once it has been uploaded.
        setTexture(new GLTexture(textLabelTexture));
    }

    private Bitmap newTextLabelBitmap() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        paint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(textColor);
        paint.setTextSize(fontSize);

        // The bitmap is ARGB_4444 and filled with the background colour before any text is drawn.
        Bitmap textLabel = Bitmap.createBitmap((int) bitmapSize.x, (int) bitmapSize.y, Bitmap.Config.ARGB_4444);
        textLabel.setHasAlpha(true);
        textLabel.eraseColor(backgroundColor);

        Canvas canvas = new Canvas(textLabel);
        // With CENTER alignment, this x coordinate is the horizontal centre of each line.
        int xPos = (int)(bitmapSize.x / 2);
        // The first baseline sits one lineHeight down, and each later line is one lineHeight
        // lower; a lineHeight of 20 puts baselines at 20 and 40 in a 48-pixel bitmap.
        int yPos = lineHeight;
        for (final String line : caption) {
            paint.setColor(textColor);
            canvas.drawText(line, xPos, yPos, paint);

            yPos += lineHeight;
        }

        return textLabel;
    }

    /**
     * Binary-searches text sizes between 20 and 200 until the interval is at most 1, which takes
     * about 8 steps; the first size tried is 110. A size is kept when the widest line and the
     * summed line heights both fit. The paint ends at the largest fitting size, or 20 if none
     * fits. The returned size is the one measured at the last tested size.
     */
    @SuppressWarnings("unused")
    private static PointF setTextSizeForWidth(Paint paint, float desiredWidth, float desiredHeight, final String[] textLines) {
        Rect bounds = new Rect();

        // Binary search for the largest text size fitting the desired box.
        float rightTextSize = 200f;
        float leftTextSize = 20f;

        float testWidth = 0;
        float testHeight = 0;
        while (rightTextSize - leftTextSize > 1) {
            float testTextSize = (rightTextSize + leftTextSize) / 2;
            paint.setTextSize(testTextSize);
            testWidth = 0;
            testHeight = 0;
            for (final String line : textLines) {
                paint.getTextBounds(line, 0, line.length(), bounds);
                if (testWidth < bounds.width()) {
                    testWidth = bounds.width();
                }
                testHeight += bounds.height();
            }
            if (testWidth < desiredWidth && testHeight < desiredHeight) {
                leftTextSize = testTextSize;
            } else {
                rightTextSize = testTextSize;
            }
        }

        paint.setTextSize(leftTextSize);

        return new PointF(testWidth, testHeight);
    }

    /**
     * Width is the widest line's bounds, and height is the sum of the line-bound heights. An empty
     * array gives (0, 0).
     */
    private static PointF getTextBlockSize(Paint paint, final String[] lines) {
        PointF ret = new PointF();
        Rect bounds = new Rect();
        for (final String line : lines) {
            paint.getTextBounds(line, 0, line.length(), bounds);
            if (ret.x < bounds.width()) {
                ret.x = bounds.width();
            }
            ret.y += bounds.height();
        }

        return ret;
    }

    /**
     * Line height from the font metrics (descent − ascent + leading) times the line count; it does
     * not depend on the text.
     */
    @SuppressWarnings("unused")
    private static float getTextBlockHeight(Paint paint, int lineCount) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent + metrics.leading;
        return lineCount * lineHeight;
    }

    private void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    private void setTextColor(@ColorInt int color) {
        this.textColor = color;
    }

    @SuppressWarnings("unused")
    private void setCaption(@NonNull String caption) {
        setCaption(new String[] {caption });
    }

    /**
     * Replacing the caption leaves bitmapSize and lineHeight as they were measured at
     * construction.
     */
    public void setCaption(@NonNull String[] caption) {
        this.caption = caption;
    }

    /**
     * Builds the texture when there is none, or when its ID is 0, as GLTexture.destroy leaves it
     * or a failed glGenTextures reports.
     */
    public void initTexture() {
        if (getTexture() == null || getTexture().getTextureId() == 0) {
            createNewTexture();
        }
    }

    @Override
    public float getTextureRatio() {
        // For example, a 120 × 48 bitmap gives 2.5.
        return (bitmapSize == null) ? super.getTextureRatio() : bitmapSize.x / bitmapSize.y;
    }

    public float getOriginalObjectWidth() {
        return originalObjectWidth;
    }

    public float getOriginalObjectHeight() {
        return originalObjectHeight;
    }
}
