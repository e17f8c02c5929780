/*
 * Declares a Retrofit GET call that fetches a user's rank, sending edition and user id as query
 * parameters.
 */
package com.syrivel.infrastructure.android.myscore;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyRankService {
    @GET("web-services/edition/dynamic-aggregate/qrc/user-rank")
    Call<MyRankResponse> userRank(@Query("edition") String referenceUrl, @Query("user_id") String userId);
}
