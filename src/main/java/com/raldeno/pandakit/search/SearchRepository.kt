/*
 * Builds product search requests from a data source, from explicit filter parameters or from a
 * deep link, and sends them all through the private fetchProductsPage overload, which calls the
 * search service. Public methods first turn a ProductListDataSource into a SearchFilter with
 * fetchSearchFilter, usually take the sort from that filter's builder, and then return either the
 * whole SearchResult or just the product entries. Before sending, the private overload adds
 * departments derived from genders when NEW_CATEGORY_TREE is enabled. It also forces the response
 * non-null, so a null reply throws.
 */
package com.raldeno.pandakit.search

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.marketing.MarketingService
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.preferences.PreferenceService
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.recommendation.RecommendationService
import com.raldeno.appservice.search.FacetQuery
import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.appservice.search.SearchService
import com.raldeno.appservice.search.SortQuery
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.search.source.fetchSearchFilter
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.SearchFilterUtil
import com.raldeno.pandakit.utils.coverImage

/**
 * Each service defaults to a Retrofit-created client and can be replaced through the internal
 * constructor; only searchService is called by the methods here.
 */
class SearchRepository internal constructor(
    val searchService: SearchService = ApiClient.retrofit.create(SearchService::class.java),
    internal val recommendationService: RecommendationService = ApiClient.retrofit.create(RecommendationService::class.java),
    val contentService: ContentService = ApiClient.retrofit.create(ContentService::class.java),
    val marketService: MarketingService = ApiClient.retrofit.create(MarketingService::class.java),
    val preferenceService: PreferenceService = ApiClient.retrofit.create(PreferenceService::class.java)
) {

    suspend fun fetchProductsPage(
        dataSource: ProductListDataSource,
        page: Int = 1,
        pageSize: Int = 60,
        imagesSizes: Set<Int>? = null,
        sort: SortQuery? = null,
        facets: FacetQuery? = null,
        fields: FieldQuery? = null
    ): SearchResult {
        // Unlike the other data-source methods, the caller's sort is passed through unchanged
        // rather than replaced by the filter's defaultSort.
        val filter = fetchSearchFilter(dataSource)

        return fetchProductsPage(filter, page, pageSize, imagesSizes, sort, facets, fields)
    }

    suspend fun fetchProductsByParameters(
        imageSize: Int,
        genderType: GenderType = accountRepo.gender,
        priceType: Set<PriceType> = accountRepo.defaultPriceTypes,
        brandIds: Set<String>? = null,
        setIds: Set<String>? = null,
        categoryIds: Set<String>? = null,
        boutiqueIds: Set<String>? = null,
        productIds: Set<String>? = null,
        styleIds: Set<String>? = null,
        page: Int = 1,
        fields: FieldQuery? = null
    ): List<ProductSummary> = fetchProductsByDataSource(
        dataSource = ProductListDataSource.createSearchFilter(
            searchFilter = SearchFilter.Builder().run {
                // The gender, price, brand, set, category and boutique constraints go on the
                // nested filter, while ids and styles stay on the outer filter.
                filter = SearchFilter.Builder().run {
                    genders = genderType.genderFilter
                    priceTypes = priceType
                    brands = brandIds
                    sets = setIds
                    categories = categoryIds
                    boutiques = boutiqueIds
                    build()
                }
                // Ids that are not integers are dropped, so {"12", "ab"} becomes {"12"}; a set
                // with no numeric ids becomes an empty set, while null stays null.
                ids = productIds?.filter { it.toIntOrNull() != null }?.toSet()
                styles = styleIds

                build()
            }
        ),
        imageSize = imageSize,
        page = page,
        fields = fields
    )

    suspend fun fetchProductsByDataSource(
        dataSource: ProductListDataSource,
        imageSize: Int,
        page: Int = 1,
        pageSize: Int = 60,
        fields: FieldQuery? = null
    ): List<ProductSummary> {
        val filter = fetchSearchFilter(dataSource)
        // The sort comes from the filter's own builder, so callers cannot choose it; facets are
        // NONE because only the product entries are returned.
        val sort = filter.toBuilder().defaultSort
        return fetchProductsPage(
            searchFilter = filter,
            page = page,
            pageSize = pageSize,
            imagesSizes = setOf(imageSize),
            sort = sort,
            facets = FacetQuery.NONE,
            fields = fields
        ).products.entries
    }

    /**
     * pageSize has no default here, so every caller must pick the page size, and facets are passed
     * through for the full result.
     */
    suspend fun fetchSearchResultByDataSource(
        dataSource: ProductListDataSource,
        imageSize: Int,
        page: Int = 1,
        pageSize: Int,
        facets: FacetQuery? = null,
        fields: FieldQuery? = null
    ): SearchResult {
        val filter = fetchSearchFilter(dataSource)
        val sort = filter.toBuilder().defaultSort
        return fetchProductsPage(
            searchFilter = filter,
            page = page,
            pageSize = pageSize,
            imagesSizes = setOf(imageSize),
            sort = sort,
            facets = facets,
            fields = fields
        )
    }

    suspend fun fetchDeepLinkCover(
        deepLink: String,
        genderType: GenderType,
        priceTypeSet: Set<PriceType>
    ): String? {
        // Returns null when the deep link cannot be parsed into a filter.
        val builder = SearchFilterUtil.parseFilterFromDeepLink(deepLink)?.toBuilder() ?: return null
        // Narrow the nested filter to the requested gender and price types
        builder.filter = builder.filter?.toBuilder()?.run {
            // Because of the safe calls, a deep link with no nested filter keeps a null filter,
            // and the gender and price narrowing is then skipped.
            genders = genderType.genderFilter
            priceTypes = priceTypeSet
            build()
        }
        // Asks for one product with only the images field at size 300; the cover is that product's
        // coverImage, or null when nothing matches.
        return fetchProductsPage(
            searchFilter = builder.build(),
            page = 1,
            pageSize = 1,
            imagesSizes = setOf(300),
            sort = builder.defaultSort,
            facets = FacetQuery.NONE,
            fields = FieldQuery(SearchFilter.Field.IMAGES)
        ).products.entries
            .firstOrNull()
            ?.coverImage
    }

    private suspend fun fetchProductsPage(
        searchFilter: SearchFilter,
        page: Int,
        pageSize: Int,
        imagesSizes: Set<Int>?,
        sort: SortQuery?,
        facets: FacetQuery?,
        fields: FieldQuery?
    ): SearchResult {
        return searchService.fetchProducts(
            filter = if (Feature.NEW_CATEGORY_TREE.isEnabled()) {
                // The new category tree filters by department instead of gender
                searchFilter.toBuilder().run {
                    filter = filter?.toBuilder()?.run {
                        // Genders whose department is null are dropped by mapNotNull, and null
                        // genders give null departments; the genders themselves stay on the
                        // filter.
                        departments = genders?.mapNotNull { it.department }?.toSet()
                        build()
                    }
                    build()
                }
            } else searchFilter,
            page = page,
            pageSize = pageSize,
            imagesSizes = imagesSizes?.joinToString(separator = ","),
            sort = sort,
            facets = facets,
            fields = fields
        )!!
    }
}
