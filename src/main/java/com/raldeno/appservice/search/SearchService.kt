/*
 * Declares the search HTTP API as a Retrofit interface of suspend functions. It covers paged
 * product search with filters and term-based lookups for did-you-mean, percolations, suggestions
 * and stop words. It also covers visual search, either by uploading an image or by naming a file
 * id and an area. Paths come from the constants in SearchServiceKt. The did-you-mean, suggestions
 * and stop-word lookups also send an X-Api-Type header.
 */
package com.raldeno.appservice.search

import com.raldeno.appservice.models.GenderNumberFilter
import com.raldeno.appservice.models.Page
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SearchService {
    /**
     * The SearchFilter is expanded as a query map of names to values; sort, facets and fields are
     * sent as query strings, so SortQuery's comma-joined toString becomes the "sort" value.
     */
    @GET(SEARCH_PRODUCTS_PATH)
    suspend fun fetchProducts(
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("pageSize") pageSize: Int = DEFAULT_SEARCH_PRODUCT_SIZE,
        @Query("imagesSizes") imagesSizes: String? = null,
        @Query("sort") sort: SortQuery? = null,
        @Query("facets") facets: FacetQuery? = null,
        @Query("fields") fields: FieldQuery? = null,
        @QueryMap filter: SearchFilter = SearchFilter.Builder().build()
    ): SearchResult?

    @Headers("X-Api-Type: ECOMMERCE")
    @GET(SEARCH_DID_YOU_MEAN_PATH)
    suspend fun fetchDidYouMean(
        @Query("searchTerms") query: String,
        @Query("genders") gender: GenderNumberFilter? = null,
        @Query("categories") categories: String? = null
    ): List<SearchResult.DidYouMean>?

    @GET(SEARCH_PERCOLATIONS_PATH)
    suspend fun fetchPercolations(
        @Query("searchTerms") query: String,
        @Query("genders") gender: GenderNumberFilter? = null,
        @Query("priceTypes") priceTypes: String? = null,
        @Query("categories") categories: String? = null,
        @Query("scenarios") scenarios: String? = null
    ): SearchResult.Percolation?

    @Headers("X-Api-Type: ECOMMERCE")
    @GET(SEARCH_SUGGESTIONS_PATH)
    suspend fun fetchSuggestions(
        @Query("searchTerms") query: String,
        @Query("gender") gender: GenderNumberFilter? = null,
        @Query("priceType") priceTypes: String? = null,
        @Query("categories") categories: String? = null,
        @Query("scenarios") scenarios: String? = null
    ): List<SearchResult.Suggestion>?

    @Headers("X-Api-Type: ECOMMERCE")
    @GET(SEARCH_STOPWORDS_PATH)
    suspend fun fetchStopwords(
        @Query("searchTerms") query: String,
        @Query("gender") gender: GenderNumberFilter? = null,
        @Query("categories") categories: String? = null
    ): List<SearchResult.StopWord>?

    @Multipart
    @POST(VISUAL_SEARCH_PATH)
    suspend fun searchProductsByImage(
        @Part image: MultipartBody.Part,
        @Query("imagesSizes") imagesSizes: String? = null
    ): VisualSearchResult

    @POST(VISUAL_SEARCH_PATH)
    suspend fun searchProductsByImage(
        @Query("fileId") fileId: String? = null,
        @Query("areaRect") areaRect: String? = null,
        @Query("imagesSizes") imagesSizes: String? = null
    ): VisualSearchResult
}
