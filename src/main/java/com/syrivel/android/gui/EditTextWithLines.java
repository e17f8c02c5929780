/*
 * Draws notepaper-style ruled lines under the text lines of an edit field, then lets the base
 * class draw the text on top of them.
 */
package com.syrivel.android.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.syrivel.android.R;

public class EditTextWithLines extends AppCompatEditText {
    private Rect mRect;
    private Paint mPaint;

    public EditTextWithLines(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(ContextCompat.getColor(context, R.color.grey_ton3));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int paperHeight = getHeight();
        final int lineHeight = getLineHeight();
        int ruledLineCount;
        // Draws the larger of the lines that fit in the height and the actual line count: height
        // 300 with line height 30 gives 10 rules, and 14 text lines give 14.
        if(getLineCount() > paperHeight / lineHeight) {
            ruledLineCount = getLineCount();
        }else{
            ruledLineCount = paperHeight / lineHeight;
        }
        final Rect rect = mRect;
        final Paint paint = mPaint;
        // getLineBounds fills rect with the first line's horizontal extent and returns its
        // baseline; each later rule is one line height lower, 1px below its baseline.
        int baseline = getLineBounds(0, rect);

        for (int i = 0; i < ruledLineCount ; i++) {

            canvas.drawLine(rect.left, baseline + 1, rect.right, baseline + 1, paint);
            baseline += getLineHeight();
        }

        // Called last so the text is painted over the rules.
        super.onDraw(canvas);
    }


}
