/*
 * Declares the Retrofit endpoints for discovery content: the omnibus, one content item by code, a
 * paged and filtered content list, and posting a reaction. Default arguments are filled in on the
 * Kotlin call side, so the environment default is read from KeyValueStore each time a call omits
 * it.
 */
package com.raldeno.appservice.discovery

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.discoveryEnvironment
import com.raldeno.appservice.content.Environment
import com.raldeno.appservice.models.Page

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DiscoveryService {
    /**
     * Retrofit leaves out a query parameter whose value is null, so code is sent only when given.
     */
    @GET("v1/discoveries/contents/omnibus")
    suspend fun fetchOmnibus(
        @Query("environment") environment: Environment? = KeyValueStore.discoveryEnvironment,
        @Query("code") code: String? = null
    ): DiscoveryOmniBus

    @GET("v1/discoveries/contents/{code}")
    suspend fun fetchContentDetail(
        @Path("code") code: String,
        @Query("product-image-sizes") productImageSize: String? = null,
        @Query("environment") environment: Environment? = KeyValueStore.discoveryEnvironment
    ): DiscoveryDetail

    /**
     * With no arguments this asks for page Page.DEFAULT_NUMBER with 20 items and the stored
     * environment; every other filter is omitted.
     */
    @GET("v1/discoveries/contents")
    suspend fun fetchContentList(
        @Query("page") page: Int? = Page.DEFAULT_NUMBER,
        @Query("page-size") pageSize: Int? = 20,
        @Query("category-or-tag") categoryOrTag: String? = null,
        @Query("sort") sort: SortType? = null,
        @Query("filter") filter: String? = null,
        @Query("environment") environment: Environment? = KeyValueStore.discoveryEnvironment,
        @Query("type") type: String? = null,
        @Query("experiment") experiment: String? = null,
        @Query("correlation-id") correlationId: String? = null
    ): DiscoveryListing

    @POST("v1/discoveries/contents/reactions")
    suspend fun postReaction(@Body request: ReactionRequest)
}

internal const val DISCOVERY_OMNIBUS_PATH = "v1/discoveries/contents/omnibus"
internal const val DISCOVERY_CONTENTS_PATH = "v1/discoveries/contents"
internal const val DISCOVERY_CONTENTS_REACTIONS_PATH = "v1/discoveries/contents/reactions"
internal const val DISCOVERY_DETAIL_PATH = "v1/discoveries/contents/{code}"
