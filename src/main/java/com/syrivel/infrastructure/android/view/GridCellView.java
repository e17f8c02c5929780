/*
 * Grid cell made of an icon and a title read from an XML node, which draws a blurred shadow of the
 * icon while it is pressed. The constructor inflates the subclass-chosen layout, applies style
 * attributes, loads the icon bitmap from the application's shared cache and prepares the shadow
 * paint. The shadow is the icon's alpha channel drawn under the children with a blur filter. The
 * owning grid switches it on and off through highlight, darken and cleanCell, each of which forces
 * a redraw.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.RenderAsClickableBehaviour;
import com.syrivel.infrastructure.android.io.BitmapCache;
import com.syrivel.infrastructure.android.view.utils.StyleUtils;
import com.syrivel.infrastructure.plist.XMLNode;

public class GridCellView extends LinearLayout implements IView<View> {


    /**
     * Alpha-only copy of the icon bitmap used as the shadow shape; stays null when the bitmap
     * cannot be loaded, and then no shadow is drawn.
     */
    private Bitmap drawnArea;
    private Paint shadowPaint;
    private ImageView icon;
    /**
     * Pressed state that decides whether dispatchDraw paints the shadow.
     */
    private boolean isBeingPressed;
    private String imageUri;
    private BitmapCache bitmapCache;
    /**
     * Group set by register; subclasses compare it with the group carried by events.
     */
    protected ViewGroup viewGroup;

    public GridCellView(Context context, XMLNode content) {
        this(context, content, null);
        isBeingPressed = false;
    }

    public GridCellView(Context context, XMLNode content, AttributeSet attrs) {
        // Supplies the theme attribute for the cell style as the default style.
        this(context, content, attrs, R.attr.gridCellViewStyle);
    }

    public GridCellView(Context context, XMLNode content, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setAddStatesFromChildren(true);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayout is called while the object is still being constructed, so an override must not
        // depend on fields of the subclass.
        inflater.inflate(getLayout(), this, true);
        setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1.0f));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridCellView, defStyle, 0);
        // Falls back to vertical orientation and centred gravity when the style gives no value.
        setOrientation(a.getInt(R.styleable.GridCellView_android_orientation, LinearLayout.VERTICAL));
        setGravity(a.getInt(R.styleable.GridCellView_android_gravity, Gravity.CENTER));
        a.recycle();

        icon = (ImageView) findViewById(R.id.icon);
        // buildIcon must run before setupShadow because it sets imageUri and bitmapCache, which
        // setupShadow reads to build the shadow shape.
        buildIcon(context, content);
        buildTitle(context, content, (TextView) findViewById(R.id.iconTitle));
        setBackgroundResource(0);
        setupShadow(context);
    }

    protected int getLayout() {
        return R.layout.grid_cell_view;
    }

    private void setupShadow(Context context) {
        int colorToUse = StyleUtils.getColorFromXmlStyles(R.style.GridCellView, context.getResources());

        // A zero color from the style lookup is treated as not set, and the fallback color
        // resource is used instead.
        if (colorToUse == 0) {
            colorToUse = context.getResources().getColor(R.color.ton6);
        }

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(colorToUse);
        // The blur radius comes from a dimension resource, so the shadow's softness is set per
        // device density.
        shadowPaint.setMaskFilter(new BlurMaskFilter(context.getResources().getDimension(R.dimen.gridCellView_background_blur), BlurMaskFilter.Blur.NORMAL));

        Bitmap bitmap = bitmapCache.loadBitmap(getContext(), imageUri);
        if (bitmap != null)
            drawnArea = bitmap.extractAlpha();
    }

    private ImageView buildIcon(Context context, XMLNode content) {
        imageUri = content.getAttribute("ressourceId");
        // Uses the cache held by the application object, so the application context must be an
        // ATouchApplication or this cast fails.
        bitmapCache = ((ATouchApplication) context.getApplicationContext()).bitmapCache;
        icon.setImageBitmap(bitmapCache.loadBitmap(context, imageUri));
        return icon;
    }

    private TextView buildTitle(Context context, XMLNode content, TextView title) {
        title.setText(content.getAttribute("title"));
        return title;
    }

    @Override
    public void addTo(IViewGroup<View> viewGroup) {
        viewGroup.add(this);
    }

    @Override
    public void apply(IViewBehavior<View> viewConfigurator, XMLNode content) {
        viewConfigurator.apply(this, content);

        // Clickable behaviour may set a background on the cell, so it is cleared again to keep
        // only the pressed shadow as feedback.
        if (viewConfigurator instanceof RenderAsClickableBehaviour) {
            setBackgroundResource(0);
        }
    }

    @Override
    public void register(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (drawnArea != null) {
            if (isBeingPressed) {
                // The shadow is drawn at the icon's position before the children, so the icon
                // itself is painted on top of it.
                canvas.drawBitmap(drawnArea, icon.getLeft(), icon.getTop(), shadowPaint);
            }
        }

        super.dispatchDraw(canvas);
    }

    public void cleanCell() {
        // Only redraws when the cell was actually pressed, avoiding needless invalidation on every
        // resume.
        if (isBeingPressed) {
            isBeingPressed = false;
            invalidate();
        }
    }

    public void highlight() {
        isBeingPressed = true;
        invalidate();
    }

    public void darken() {
        isBeingPressed = false;
        invalidate();
    }
}
