/*
 * Declares the Retrofit endpoints for fetching slugs, fetching a listing map by relative URL, and
 * searching content entries. The first two tag their requests with an X-Api-Type header.
 * searchContents computes its defaults from shared state at each call: the configured space code,
 * the stored environment falling back to LIVE, the jurisdiction's country and language, and the
 * user's active benefits.
 */
package com.raldeno.appservice.content

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.bwEnvironment
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.models.Page

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

const val SLUGS_PATH = "v1/slugs"
const val LISTING_MAP_PATH = "getListing"
const val CONTENT_SEARCH_PATH = "v2/search/contents"

interface ContentService {

    /**
     * By default this requests page Page.DEFAULT_NUMBER with 60 items for client 10000 and
     * excludes archived slugs. The id, resourceId and culture filters are left out of the URL
     * while null.
     */
    @GET(SLUGS_PATH)
    @Headers("X-Api-Type: CONTENT")
    suspend fun fetchSlugs(
        @Query("value") value: String,
        @Query("targetClientId") targetClientId: Int = 10_000,
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("pageSize") pageSize: Int = 60,
        @Query("isArchived") isArchived: Boolean = false,
        @Query("id") slugIds: String? = null,
        @Query("resourceId") resourceIds: String? = null,
        @Query("culture") culture: String? = null
    ): Page<Slug>?

    @GET(LISTING_MAP_PATH)
    @Headers("X-Api-Type: CMS", "FF-App: 2")
    suspend fun fetchListingMap(
        @Query("relativeUrl") relativeURLPath: String
    ): ListingMap?

    @GET(CONTENT_SEARCH_PATH)
    suspend fun searchContents(
        @Query("codes") codes: String,
        @Query("content-type-code") contentTypeCode: ContentType,
        @Query("space-code") spaceCode: String = ApiClient.serviceConfig.bwSpaceCode,
        @Query("environment-code") environmentCode: Environment =
            KeyValueStore.bwEnvironment ?: Environment.LIVE,
        @Query("target-country") country: String = jurisdiction.countryCode,
        @Query("target-language") language: String = jurisdiction.languageTag,
        @Query("target-benefits") benefits: String? =
            accountRepo.user?.joinActiveBenefits(),

    ): Page<BWEntry>
}
