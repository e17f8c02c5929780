/*
 * Immutable snapshot of a person's shared map position together with display details: full name,
 * photo reference and profile URL. Values are fixed at construction and exposed only through
 * getters.
 */
package com.syrivel.domain.entity;

import com.syrivel.domain.map.coordinate.MapPosition;

public class SharedLocation {

    private MapPosition position;
    private String fullName;
    private String photo;
    private String profileURL;

    public SharedLocation(MapPosition position, String fullName, String photo, String profileURL) {
        this.position = position;
        this.fullName = fullName;
        this.photo = photo;
        this.profileURL = profileURL;
    }

    public MapPosition getPosition() {
        return position;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProfileURL() {
        return profileURL;
    }
}
