/*
 * Named feed reader kinds. from returns the exact constant name match, and UNKNOWN for any
 * unmatched or null name.
 */
package com.syrivel.android.core.domain.feedreader;

public enum FeedReaderType {
    TWITTER, RSS_2_0, UNKNOWN;

    public static FeedReaderType from(String name) {
        try {
            return FeedReaderType.valueOf(name);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
}
