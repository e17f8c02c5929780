/*
 * Holds a user-rank reply; every field, including the rank, is a string.
 */
package com.syrivel.infrastructure.android.myscore;

public class MyRankResponse {
    public String result;

    @SuppressWarnings("unused")
    public String failureReason;

    public String userRank;
}
