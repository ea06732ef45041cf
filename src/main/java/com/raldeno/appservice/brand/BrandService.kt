/*
 * Declares Retrofit endpoints for brand data, each a suspend function that returns the parsed
 * response body.
 */
package com.raldeno.appservice.brand

import com.raldeno.appservice.models.GenderFilter
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Page
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

const val BRANDS_PATH = "v1/brands"

const val BRAND_ATTRIBUTE_PATH = "v1/brands/{id}/attributes"

const val MENUS_BRANDS_PATH = "v1/menus/brands"

const val PREFERENCES_BRANDS_PATH = "v1/my/preferences/brands"

interface BrandService {

    @GET(PREFERENCES_BRANDS_PATH)
    suspend fun fetchPreferencesBrands(): PreferencesBrands

    /**
     * The header carries the unexpanded template path, not the URL with the id filled in.
     */
    @Headers("X-Api-Endpoint: $BRAND_ATTRIBUTE_PATH")
    @GET(BRAND_ATTRIBUTE_PATH)
    suspend fun fetchBrandAttributes(
        @Path("id") id: String,
        @Query("gender") gender: GenderType,
    ): List<BrandAttribute>

    /**
     * Both queries default to null, and Retrofit leaves null query parameters out of the URL.
     */
    @GET(MENUS_BRANDS_PATH)
    suspend fun fetchMenusBrands(
        @Query("gender") genderType: GenderType? = null,
        @Query("brand-filter") brandFilter: MenusBrandFilter? = null,
    ): MenusBrands

    /**
     * Called with no arguments, this requests page Page.DEFAULT_NUMBER with up to 10000 brands and
     * no filters, because null queries are omitted.
     */
    @GET(BRANDS_PATH)
    suspend fun fetchBrands(
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("pageSize") pageSize: Int = 10000,
        @Query("gender") gender: GenderFilter? = null,
        @Query("price-type") priceType: String? = null,
        @Query("exclusive") isExclusive: Boolean? = null,
        @Query("include-products") includeProducts: Boolean? = null
    ): BrandPage
}
