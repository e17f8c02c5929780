/*
 * Lists the kinds of target a user-data record can point at, each paired with its stored text;
 * toString returns that text, not the constant name.
 */
package com.syrivel.domain.entity.userdata;

public enum TargetType {
    EXHIBITOR("exhibitor"),
    SESSION("session"),
    SPEAKER("speaker"),
    PRODUCT("product"),
    DEAL("exhibitor_deal"),
    ARTICLE("article"),
    USER_DATA("user_data"),
    SHARED_LOCATION("user_shared_location"),
    NONE(""),
    USERS("users"),
    BOOTH("booth"),
    QR_CODE("qr_code");

    private String value;

    private TargetType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getValue();
    }

    /**
     * Matches case-insensitively against each constant's text rather than its name, and returns
     * NONE when nothing matches. For example, "Exhibitor_Deal" gives DEAL but "DEAL" gives NONE. A
     * null name throws NullPointerException at toLowerCase.
     */
    public static TargetType fromString(String name) {
        TargetType[] targetTypes = TargetType.class.getEnumConstants();
        String lower = name.toLowerCase();
        for(TargetType type : targetTypes) {
            if (type.toString().toLowerCase().equals(lower)){
                return type;
            }
        }
        return NONE;
    }
}
