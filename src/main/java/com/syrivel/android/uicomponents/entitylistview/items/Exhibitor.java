/*
 * Exhibitor list item, filled either from a database cursor row or directly through the
 * id/name/booth/hall constructor and the setters. From a cursor it reads the featured and visited
 * flags, hall, booth, icon index, three color strings for booth and hall styling, and an image
 * path made of the resource directory plus a filename. The visited flag depends on whether the
 * cursor had a "visited" column: visitedColumnIndex records this once, and setVisited and
 * ExhibitorViewAdapter check it before using the flag. Exhibitors are shortlistable, though the
 * leaderboard subclasses in this package turn that off.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;
import android.text.TextUtils;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class Exhibitor extends AbstractEntity {

    private static final String ICON_INDEX = "icon_index";
    private static final String EXHIBIT_HALL = "exhibitHall";
    private static final String IMAGE_PATH = "path";

    private boolean featured;
    /**
     * -1 means no "visited" column was available. The field is final and set only by a
     * constructor, so an exhibitor built without a cursor can never become visited.
     */
    private final int visitedColumnIndex;
    private boolean visited;
    private String exhibitHall;
    private String booth;
    private String path;
    private String boothTextColor;
    private String boothBackgroundColor;
    private String hallTextColor;
    private int icon_index;
    private String boothForeignID;
    private boolean main;
    private String color;

    public Exhibitor() {
        // Gives id "0", a null name, booth and hall, and no visited column.
        this(0, null, null, null);
    }

    public Exhibitor(int id, String name, String booth, String exhibitHall) {
        setId(id);
        this.name = name;
        this.booth = booth;
        this.exhibitHall = exhibitHall;
        visitedColumnIndex = -1;
    }

    public Exhibitor(Cursor c) {
        super(c);
        featured = SQLiteQueryUtils.getBoolean(c, "featured");
        visitedColumnIndex = c.getColumnIndex("visited");
        // The short-circuit skips the boolean read when the column is absent, so it never runs
        // with index -1, and visited stays false.
        visited = visitedColumnIndex != -1 && SQLiteQueryUtils.getBoolean(c, visitedColumnIndex);
        exhibitHall = SQLiteQueryUtils.getStringFromFieldName(c, EXHIBIT_HALL);
        booth = SQLiteQueryUtils.getStringFromFieldName(c, "booth");
        icon_index = SQLiteQueryUtils.getInt(c, ICON_INDEX);
        boothTextColor = SQLiteQueryUtils.getStringFromFieldName(c, "boothTextColor");
        boothBackgroundColor = SQLiteQueryUtils.getStringFromFieldName(c, "boothBackgroundColor");
        hallTextColor = SQLiteQueryUtils.getStringFromFieldName(c, "hallTextColor");
        path = SQLiteQueryUtils.getStringFromFieldName(c, "file_resource_filename_full");
        // The filename is required for an image. For example, "logo.png" with a full path
        // "res/ex/" gives "res/ex/logo.png". An empty filename leaves path as "", which the
        // adapters show as the placeholder.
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
        // The call is ignored when there is no visited column, so callers must check
        // visitedColumnExists to know whether the change took effect.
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

    /**
     * Stores the numeric id as text, so 42 becomes "42". ExhibitorViewAdapter parses it back with
     * Integer.parseInt for the visited toggle.
     */
    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBoothForeignID() {
        return boothForeignID;
    }

    public void setBoothForeignID(String boothForeignID) {
        this.boothForeignID = boothForeignID;
    }

    @Override
    public boolean isShortlistable() {
        return true;
    }
}
