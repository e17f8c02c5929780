/*
 * A horizontal or vertical strip of map menu entries, each supplied by a MapMenuAction that
 * inflates its own view. Added views are remembered per action and tagged with it. This lets the
 * single click listener here route each click back to its action, and lets enable, disable and
 * remove calls find the right view. The orientation XML attribute sets both the item layout
 * direction and the background drawable.
 */
package com.syrivel.infrastructure.android.view.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syrivel.android.R;

import java.util.HashMap;
import java.util.Map;

public class MapMenuView extends LinearLayout implements View.OnClickListener {

    private enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    private LayoutInflater inflater;
    private LinearLayout menuItemContainer;
    private Map<MapMenuAction, View> viewActionMap = new HashMap<MapMenuAction, View>();
    private Orientation currentOrientation;


    public MapMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapMenuView);
        final String orientationStr = typedArray.getString(R.styleable.MapMenuView_orientation);
        // Only the exact string "vertical" selects vertical; a missing attribute or any other
        // value gives horizontal. The TypedArray is recycled once read.
        currentOrientation = orientationStr != null && orientationStr.equals("vertical") ? Orientation.VERTICAL : Orientation.HORIZONTAL;
        typedArray.recycle();
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // Inflates the menu layout into this view so that mapMenuItemContainer exists before
        // findViewById runs.
        inflater.inflate(R.layout.map_menu_layout, this);
        menuItemContainer = (LinearLayout) findViewById(R.id.mapMenuItemContainer);
        menuItemContainer.setOrientation(currentOrientation.equals(Orientation.VERTICAL) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        menuItemContainer.setBackgroundResource(currentOrientation.equals(Orientation.VERTICAL) ? R.drawable.map_menu_background_vertical : R.drawable.map_menu_background_horizontal);

        // Replace the alpha part of the ton3 colour with the configured menu alpha
        String ton3 = getResources().getString(R.color.ton3);
        String mapMenuAlpha = getResources().getString(R.string.map_menu_alpha);
        // Treats the colour string as #AARRGGBB: characters 1 and 2 are deleted and the configured
        // alpha is inserted in their place, so #FF112233 with alpha 80 becomes #80112233 before
        // parsing.
        String colorAlpha = new StringBuffer(ton3).delete(1,3).insert(1,mapMenuAlpha).toString();
        setBackgroundColor(Color.parseColor(colorAlpha));
    }

    private void addAction(MapMenuAction action, int position) {
        View view = inflateAction(action);
        menuItemContainer.addView(view);
    }

    public void addAction(MapMenuAction action) {
        // Passing the current child count places the new view after all existing items.
        addAction(action, menuItemContainer.getChildCount());
    }

    public void removeAction(MapMenuAction action) {
        menuItemContainer.removeView(viewActionMap.get(action));
    }

    private View inflateAction(MapMenuAction action) {
        // Inflated against the container so its layout params fit it. The map entry lets enable,
        // disable and remove find this view, and the tag lets onClick find the action. Adding the
        // same action again replaces its map entry with the newer view.
        View view = action.inflate(inflater, menuItemContainer);
        viewActionMap.put(action, view);
        view.setTag(action);
        view.setOnClickListener(this);
        return view;
    }

    public void removeAllActions() {
        menuItemContainer.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a MapMenuAction are ignored.
        Object action = v.getTag();
        if(action instanceof MapMenuAction) {
            ((MapMenuAction) action).performAction(v);
        }
    }

    public void enableAction(MapMenuAction action) {
        // Actions that were never added are ignored.
        if (viewActionMap.containsKey(action)) {
            viewActionMap.get(action).setEnabled(true);
        }
    }

    public void disableAction(MapMenuAction action) {
        if (viewActionMap.containsKey(action)) {
            viewActionMap.get(action).setEnabled(false);
        }
    }
}
