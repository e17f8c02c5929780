package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;
import android.text.TextUtils;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class Exhibitor extends AbstractEntity {

    private static final String ICON_INDEX = "icon_index";
    private static final String EXHIBIT_HALL = "exhibitHall";
    private static final String IMAGE_PATH = "path";

    private final boolean featured;
    private final int visitedColumnIndex;
    private boolean visited;
    private String exhibitHall;
    private String booth;
    private String path;
    private String boothTextColor;
    private String boothBackgroundColor;
    private String hallTextColor;
    private int icon_index;

    public Exhibitor(Cursor c) {
        super(c);
        featured = SQLiteQueryUtils.getBoolean(c, "featured");
        visitedColumnIndex = c.getColumnIndex("visited");
        visited = visitedColumnIndex != -1 && SQLiteQueryUtils.getBoolean(c, visitedColumnIndex);
        exhibitHall = SQLiteQueryUtils.getStringFromFieldName(c, EXHIBIT_HALL);
        booth = SQLiteQueryUtils.getStringFromFieldName(c, "booth");
        icon_index = SQLiteQueryUtils.getInt(c, ICON_INDEX);
        boothTextColor = SQLiteQueryUtils.getStringFromFieldName(c, "boothTextColor");
        boothBackgroundColor = SQLiteQueryUtils.getStringFromFieldName(c, "boothBackgroundColor");
        hallTextColor = SQLiteQueryUtils.getStringFromFieldName(c, "hallTextColor");
        path = SQLiteQueryUtils.getStringFromFieldName(c, "file_resource_filename_full");
        if (TextUtils.isEmpty(path)) {
            path = "";
        } else {
            path = SQLiteQueryUtils.getStringFromFieldName(c, "file_resource_full_path") + path;
        }
    }

    @Override
    public DataTypeEnum getDataType() {
        return DataTypeEnum.EXHIBITOR;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        if (visitedColumnExists()) {
            this.visited = visited;
        }
    }

    public boolean visitedColumnExists() {
        return visitedColumnIndex != -1;
    }

    public String getExhibitHall() {
        return exhibitHall;
    }

    public void setExhibitHall(String exhibitHall) {
        this.exhibitHall = exhibitHall;
    }

    public String getBooth() {
        return booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBoothTextColor() {
        return boothTextColor;
    }

    public void setBoothTextColor(String boothTextColor) {
        this.boothTextColor = boothTextColor;
    }

    public String getBoothBackgroundColor() {
        return boothBackgroundColor;
    }

    public void setBoothBackgroundColor(String boothBackgroundColor) {
        this.boothBackgroundColor = boothBackgroundColor;
    }

    public String getHallTextColor() {
        return hallTextColor;
    }

    public void setHallTextColor(String hallTextColor) {
        this.hallTextColor = hallTextColor;
    }

    @Override
    public int getIcon_index() {
        return icon_index;
    }

    public void setIcon_index(int icon_index) {
        this.icon_index = icon_index;
    }

    @Override
    public boolean isShortlistable() {
        return true;
    }
}
