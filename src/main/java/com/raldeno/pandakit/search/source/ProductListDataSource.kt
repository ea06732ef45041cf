/*
 * Describes where a product list comes from: a source type plus optional filter, path, product id,
 * brand, date, strategy and experiment strings, with a Moshi adapter generated for JSON. Companion
 * factories build each kind. Most wrap a gender filter inside an inner SearchFilter set as the
 * outer builder's filter. Readers resolve gender from the filter's injected values before falling
 * back to the account. A paging token is kept as separate mutable state.
 */
package com.raldeno.pandakit.search.source

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductListDataSource(
    val sourceType: SourceType,
    val searchFilter: SearchFilter = SearchFilter.Builder().build(),
    val requestPath: String? = null,
    val productId: String? = null,
    val brandIds: String? = null,
    val dateRange: String? = null,
    val strategyName: String? = null,
    val experiment: String? = null,
) {
    /**
     * Declared outside the constructor, so the data class's equals, hashCode, toString and copy
     * ignore it, and a copy starts with a null token.
     */
    var pageToken: String? = null

    // Injected gender first, then the injected context gender, then the account's gender
    fun resolveGenderType(): GenderType =
        searchFilter.getInjectedGenderType()
            ?: searchFilter.getInjectedContextGenderType()
            ?: accountRepo.gender

    enum class SourceType {
        @Json(name = "SearchFilter")
        SEARCH_FILER,

        @Json(name = "F90")
        F90,

        @Json(name = "UniversalLink")
        UNIVERSAL_LINK,

        @Json(name = "LookalikeRecommendation")
        LOOKALIKE_RECOMMENDATION,

        @Json(name = "LookalikeInBag")
        LOOKALIKE_IN_BAG,

        @Json(name = "RecentlyViewed")
        RECENTLY_VIEWED,

        @Json(name = "TinderMoreLike")
        TINDER_MORE_LIKE,

        @Json(name = "HotSelling")
        HOT_SELLING,

        @Json(name = "TodayFashion")
        TODAY_FASHION,
    }

    /**
     * Each factory returns a new instance, except recentlyViewed, which is created once with only
     * its source type set.
     */
    companion object {
        /**
         * A single shared instance. Every caller gets this same object, so a pageToken set through
         * one caller is seen by all the others.
         */
        val recentlyViewed = ProductListDataSource(
            sourceType = SourceType.RECENTLY_VIEWED,
        )

        /**
         * Gender comes from the account when this is called, not from any injected gender, so a
         * later change to the account's gender does not reach an instance already built.
         */
        fun createUniversalLink(requestPath: String) = ProductListDataSource(
            sourceType = SourceType.UNIVERSAL_LINK,
            requestPath = requestPath,
            searchFilter = SearchFilter.Builder().apply {
                filter = SearchFilter.Builder().apply {
                        genders = accountRepo.gender.genderFilter
                    }.build()
            }.build(),
        )

        /**
         * Apart from the source type, this matches createLookalikeInBag: the caller's gender goes
         * into the inner filter and the product id is kept alongside.
         */
        fun createLookalikeRecommendation(productId: String, genderType: GenderType) =
            ProductListDataSource(
                sourceType = SourceType.LOOKALIKE_RECOMMENDATION,
                productId = productId,
                searchFilter = SearchFilter.Builder().apply {
                    filter = SearchFilter.Builder().apply {
                            genders = genderType.genderFilter
                        }.build()
                }.build()
            )

        fun createLookalikeInBag(productId: String, genderType: GenderType): ProductListDataSource =
            ProductListDataSource(
                sourceType = SourceType.LOOKALIKE_IN_BAG,
                productId = productId,
                searchFilter = SearchFilter.Builder().apply {
                    filter = SearchFilter.Builder().apply {
                            genders = genderType.genderFilter
                        }.build()
                }.build()
            )

        /**
         * Sets only the source type and gender. fetchTinderMoreLikeProducts later reads this
         * gender back through resolveGenderType.
         */
        fun createTinderMoreLike(genderType: GenderType) = ProductListDataSource(
            sourceType = SourceType.TINDER_MORE_LIKE,
            searchFilter = SearchFilter.Builder().apply {
                filter = SearchFilter.Builder().apply {
                        genders = genderType.genderFilter
                    }.build()
            }.build()
        )

        /**
         * Brand ids and date range are stored as the raw strings given. Both default to null when
         * omitted.
         */
        fun createHotSelling(
            genderType: GenderType,
            brandIds: String? = null,
            dateRange: String? = null
        ) =
            ProductListDataSource(
                sourceType = SourceType.HOT_SELLING,
                searchFilter = SearchFilter.Builder().apply {
                    filter = SearchFilter.Builder().apply {
                            genders = genderType.genderFilter
                        }.build()
                }.build(),
                brandIds = brandIds,
                dateRange = dateRange,
            )

        /**
         * The caller's filter is kept unchanged, with no gender added or nested.
         */
        fun createSearchFilter(searchFilter: SearchFilter) = ProductListDataSource(
            sourceType = SourceType.SEARCH_FILER,
            searchFilter = searchFilter,
        )

        /**
         * Unlike the other factories, genders go straight onto the outer filter rather than an
         * inner one. A null genderType leaves them null, so resolveGenderType may fall back to the
         * account.
         */
        fun todayFashion(
            strategyName: String,
            genderType: GenderType?,
            experiment: String? = null,
            productId: String? = null,
        ): ProductListDataSource =
            ProductListDataSource(
                sourceType = SourceType.TODAY_FASHION,
                searchFilter = SearchFilter.Builder().apply {
                    genders = genderType?.genderFilter
                }.build(),
                strategyName = strategyName,
                productId = productId,
                experiment = experiment,
            )
    }
}
