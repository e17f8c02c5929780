/*
 * Holds a map marker's display data: group, image, label text, priority, label visibility and
 * whether it is drawn as an icon or an image. Fields are read-only after construction.
 */
package com.syrivel.domain.entity;

public class Marker {

    public enum Type {
        ICON,
        IMAGE
    }

    private int id;
    private String groupName, imageName, description, name, lookupKey;
    private int priority;
    private boolean showLabel;
    private Type type;

    /**
     * The only constructor that sets type and showLabel; lookupKey stays null.
     */
    public Marker(int id, String groupName, String imageName, int priority, String description, String name, boolean showLabel, Type type) {
        this.id = id;
        this.groupName = groupName;
        this.imageName = imageName;
        this.priority = priority;
        this.description = description;
        this.name = name;
        this.showLabel = showLabel;
        this.type = type;
    }

    /**
     * Sets only the image and lookup key; id and priority stay 0, showLabel false and the other
     * references null.
     */
    public Marker(String imageName, String lookupKey) {
        this.imageName = imageName;
        this.lookupKey = lookupKey;
    }

    /**
     * Carries only the id; every other field keeps its default.
     */
    public Marker(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    public String getImageName() {
        return imageName;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getId() {
        return id;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public Type getType() {
        return type;
    }

    public String getLookupKey() {
        return lookupKey;
    }
}
