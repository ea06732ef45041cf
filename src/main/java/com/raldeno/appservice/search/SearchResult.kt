/*
 * Models the JSON body of a product search response as Moshi-generated data classes: a page of
 * product summaries, optional facet groups with their selectable values, spelling alternatives and
 * a percolation block describing how the query was matched. Nested types for stop words,
 * suggestions and typed did-you-mean entries share the same decoding scheme but are not fields of
 * SearchResult itself. Each enum maps its constants to wire names through @Json, so renaming a
 * constant leaves decoding unchanged while changing a name string does not.
 */
package com.raldeno.appservice.search

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.product.ProductSummary
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only products is non-nullable; the three other blocks may be absent from the response and then
 * decode as null.
 */
@JsonClass(generateAdapter = true)
data class SearchResult(
    val products: Page<ProductSummary>,
    val facets: List<Facet>?,
    val didYouMean: List<String>?,
    val percolation: Percolation?
) {

    @JsonClass(generateAdapter = true)
    data class Facet(
        @NullableInt val deep: Int?,
        @NullableInt val dynamic: Int?,
        val description: String?,
        val dynamicDescription: String?,
        val type: Type?,
        val values: List<Value>?
    ) {

        /**
         * value is the only required field, so a JSON entry without it fails decoding, while a
         * missing count takes the Kotlin default of 0.
         */
        @JsonClass(generateAdapter = true)
        data class Value(
            val value: String,
            val description: String?,
            val parentId: String?,
            val groupsOn: String?,
            @NullableInt val valueUpperBound: Int?,
            @NotNullInt val count: Int = 0
        )

        @FallbackNullEnum
        enum class Type {
            @Json(name = "Id")
            ID,
            @Json(name = "Gender")
            GENDER,
            @Json(name = "PriceType")
            PRICE_TYPE,
            @Json(name = "ImagesSizes")
            IMAGES_SIZES,
            @Json(name = "Brands")
            BRANDS,
            @Json(name = "Categories")
            CATEGORIES,
            @Json(name = "Boutiques")
            BOUTIQUES,
            @Json(name = "Set")
            SET,
            @Json(name = "Exclusive")
            EXCLUSIVE,
            @Json(name = "Similarity")
            SIMILARITY,
            @Json(name = "Price")
            PRICE,
            @Json(name = "Discount")
            DISCOUNT,
            @Json(name = "Attributes")
            ATTRIBUTES,
            @Json(name = "ScaleId")
            SCALE_ID,
            @Json(name = "Colors")
            COLORS,
            @Json(name = "Sizes")
            SIZES,
            @Json(name = "Styles")
            STYLES,
            @Json(name = "Labels")
            LABELS,
            @Json(name = "Seasons")
            SEASONS,
            @Json(name = "SalesSeason")
            SALES_SEASON,
            @Json(name = "Cities")
            CITIES,
            @Json(name = "SameDayDelivery")
            SAME_DAY_DELIVERY,
            @Json(name = "ShippingFrom")
            SHIPPING_FROM,
            @Json(name = "OnlineDate")
            ONLINE_DATE,
            @Json(name = "Materials")
            MATERIALS,
            @Json(name = "NinetyMinutesDelivery")
            NINETY_MINUTES_DELIVERY;

            override fun toString(): String = javaClass.getField(name).getAnnotation(Json::class.java)?.name
                ?: super.toString()
        }
    }

    /**
     * percolatedFacets reuses the Facet shape; productCount and accuracy fall back to 0 and 0.0
     * when the fields are missing, so callers read numbers rather than null.
     */
    @JsonClass(generateAdapter = true)
    data class Percolation(
        val percolatedFacets: List<Facet>?,
        val unmatchedTerms: String?,
        @NotNullInt val productCount: Int = 0,
        @NotNullDouble val accuracy: Double = 0.0,
        val source: Source?,
        val query: String?,
        val deeplink: String?
    ) {

        @FallbackNullEnum
        enum class Source {
            /**
             * Lowercase wire values here, unlike the capitalised names in Facet.Type; matching is
             * by the exact string.
             */
            @Json(name = "queryrewrite") QUERY_REWRITE,
            @Json(name = "ecapi") EC_API
        }
    }

    @JsonClass(generateAdapter = true)
    data class StopWord(
        val type: Type?,
        val value: String?
    ) {

        @FallbackNullEnum
        enum class Type {
            @Json(name = "Brands") BRAND,
            @Json(name = "Categories") CATEGORIES,
            @Json(name = "Id") ID
        }
    }

    /**
     * numberOfResults defaults to 0 when absent, and gender reuses the shared GenderType model.
     */
    @JsonClass(generateAdapter = true)
    data class Suggestion(
        val suggestion: String?,
        val type: Type?,
        val gender: GenderType?,
        val id: String?,
        @NotNullInt val numberOfResults: Int = 0
    ) {

        @FallbackNullEnum
        enum class Type {
            @Json(name = "Contextual")
            CONTEXTUAL,
            @Json(name = "Brand")
            BRAND,
            @Json(name = "Category")
            CATEGORY,
            @Json(name = "Merchant")
            MERCHANT,
            @Json(name = "Set")
            SET,
            @Json(name = "Other")
            OTHER
        }
    }

    /**
     * Typed counterpart of the plain strings held in SearchResult.didYouMean, adding a kind and a
     * resourceId to each suggestion.
     */
    @JsonClass(generateAdapter = true)
    data class DidYouMean(
        val suggestion: String?,
        val type: Type?,
        val resourceId: String?
    ) {

        @FallbackNullEnum
        enum class Type {
            @Json(name = "Brand") BRAND,
            @Json(name = "Category") CATEGORY,
            @Json(name = "Merchant") MERCHANT,
            @Json(name = "Other") OTHER
        }
    }
}
