/*
 * Immutable holder for the identifier, name, photo reference and profile URL of a selected booth,
 * plus one shared instance whose fields are all empty strings.
 */
package com.syrivel.infrastructure.android.view.map.utils;

public class BoothSelection {

    /**
     * The class defines no equals, so this shared instance is recognised by reference.
     */
    public static BoothSelection NULL_SELECTION = new BoothSelection("", "", "", "");

    private String foreignId;
    private String name;
    private String locationPhoto;
    private String locationProfileURL;

    public BoothSelection(String foreignId, String name, String locationPhoto, String locationProfileURL) {
        this.foreignId = foreignId;
        this.name = name;
        this.locationPhoto = locationPhoto;
        this.locationProfileURL = locationProfileURL;
    }

    public String getForeignId() {
        return foreignId;
    }

    public String getName() {
        return name;
    }

    public String getLocationPhoto() {
        return locationPhoto;
    }

    public String getLocationProfileURL() {
        return locationProfileURL;
    }
}
