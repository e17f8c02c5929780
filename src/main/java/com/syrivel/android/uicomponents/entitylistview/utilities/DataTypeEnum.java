/*
 * Maps data-type strings read from configuration to enum constants. Each constant also carries a
 * prefix for smart action names, which equals the value unless a second constructor argument
 * overrides it. fromString turns a string back into a constant and falls back to NONE.
 */
package com.syrivel.android.uicomponents.entitylistview.utilities;

import com.syrivel.domain.Constants;

public enum DataTypeEnum {

    EXHIBITOR("exhibitor"),

    SESSION("session"),

    PRODUCT("product"),

    /**
     * The prefix differs from the value here, so getSmartActionNamePrefix returns "deal" while
     * getValue returns "exhibitor_deal".
     */
    EXHIBITOR_DEAL("exhibitor_deal", "deal"),

    ARTICLE("article"),

    SPEAKER("speaker"),

    NOTE("note"),

    SCAN_HISTORY("user_data", "userData"),

    APPOINTMENT("appointment"),

    MEETING_CONNECT("meeting"),

    LEADER_BOARD_EXHIBITOR("leaderBoardExhibitor"),

    LEADER_BOARD_PRODUCT("leaderBoardProduct"),

    LEADER_BOARD_PARTICIPANT("leaderBoardParticipant"),

    SCAN_EXHIBITOR("scanExhibitor"),

    SCAN_PRODUCT("scanProduct"),

    SCAN_PARTICIPANT("scanParticipant"),

    EXHIBITOR_SHORTLIST("exhibitorShortlist"),

    NONE(Constants.EMPTY_STRING, Constants.EMPTY_STRING);

    private String value;

    private final String smartActionNamePrefix;

    DataTypeEnum(String value) {
        this.value = value;
        this.smartActionNamePrefix = value;
    }

    DataTypeEnum(String value, String smartActionNamePrefix) {
        this.value = value;
        this.smartActionNamePrefix = smartActionNamePrefix;
    }

    public String getValue() { return value; }

    public String getSmartActionNamePrefix() {
        return smartActionNamePrefix;
    }

    @Override
    public String toString() {
        return this.getValue();
    }

    /**
     * Compares case-insensitively against getValue, not the prefix, in declaration order:
     * "LEADERBOARDPRODUCT" gives LEADER_BOARD_PRODUCT, while "deal" or null matches nothing and
     * yields NONE.
     */
    public static DataTypeEnum fromString(String value) {
        for (DataTypeEnum dte : DataTypeEnum.class.getEnumConstants()) {
            if (dte.toString().equalsIgnoreCase(value)) {
                return dte;
            }
        }
        return NONE;
    }

}
