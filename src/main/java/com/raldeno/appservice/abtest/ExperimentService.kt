/*
 * Retrofit interface for the A/B testing endpoints, with a GET that predicts experiments and a
 * POST that records participation, both sending the same header.
 */
package com.raldeno.appservice.abtest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ExperimentService {

    /**
     * experimentIds is one comma-joined string, such as "a,b", sent as a single query value.
     */
    @Headers(value = ["X-Api-Type: ABTESTING"])
    @GET(ABTEST_PREDICT_PATH)
    suspend fun fetchExperiments(
            @Query("experimentIds") experimentIds: String,
            @Query("participantId") participantId: String
    ): List<Experiment>

    @Headers(value = ["X-Api-Type: ABTESTING"])
    @POST(ABTEST_PARTICIPATE_PATH)
    suspend fun participate(@Body commitRequest: ParticipateRequest)
}
