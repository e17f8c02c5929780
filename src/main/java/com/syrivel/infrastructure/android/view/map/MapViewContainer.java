/*
 * Plain LinearLayout that holds two string values, a floorplan ID and a list-button action,
 * through getters and setters; nothing in this class reads them.
 */
package com.syrivel.infrastructure.android.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapViewContainer extends LinearLayout {

    private String floorplanID;
    private String listButtonAction;

    /**
     * Takes (Context, AttributeSet), which is the constructor the layout inflater uses when this
     * view is declared in XML.
     */
    public MapViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getFloorplanID() {
        return floorplanID;
    }

    public void setFloorplanID(String floorplanID) {
        this.floorplanID = floorplanID;
    }

    public String getListButtonAction() {
        return listButtonAction;
    }

    public void setListButtonAction(String listButtonAction) {
        this.listButtonAction = listButtonAction;
    }
}
