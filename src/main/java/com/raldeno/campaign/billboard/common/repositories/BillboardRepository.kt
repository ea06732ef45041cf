/*
 * Turns market ranking responses from MarketingService into billboard UI models: brand and
 * category cover tiles, product listings, category pager pages and recommendation cards. Each
 * public method makes one suspend service call. Brand and category rankings whose product list is
 * null or empty are dropped before mapping. Mapped items carry NavigateParameter values that point
 * at the billboard brand or category page. The class keeps no mutable state beyond the service it
 * is given.
 */
package com.raldeno.campaign.billboard.common.repositories

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.marketing.MarketRankingByBrand
import com.raldeno.appservice.marketing.MarketRankingByCategory
import com.raldeno.appservice.marketing.MarketingService
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.CampaignSlice
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.uimodel.BrandItem
import com.raldeno.campaign.billboard.common.uimodel.ButtonItem
import com.raldeno.campaign.billboard.common.uimodel.FindOutMoreImageItem
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.uimodel.ProductCardItem
import com.raldeno.campaign.billboard.common.uimodel.ProductItem
import com.raldeno.campaign.billboard.common.uimodel.TitlePagersItem
import com.raldeno.campaign.billboard.common.views.TitleInfo
import com.raldeno.pandakit.content.models.Billboard
import com.raldeno.pandakit.navigations.BillboardBrandParameter
import com.raldeno.pandakit.navigations.BillboardCategoryParameter
import com.raldeno.pandakit.navigations.BillboardListingParameter
import com.raldeno.pandakit.navigations.NavigateParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.uimodel.ProductItemUiModel

/**
 * The default builds the service from ApiClient.retrofit; another MarketingService implementation
 * can be passed in instead.
 */
class BillboardRepository(
    private val marketingService: MarketingService = ApiClient.retrofit.create(MarketingService::class.java)
) {

    /**
     * Asks for rankings with includeProducts = false and keeps only brand ids, so rankings with no
     * brand or no id are skipped.
     */
    suspend fun fetchAllBrandIds(genderType: GenderType, type: String? = null) = marketingService
        .fetchMarketRankingByBrands(gender = genderType, type = type, includeProducts = false)
        .mapNotNull { it.brand?.id }

    /**
     * The result can be shorter than brandIds, because brands whose ranking has no products are
     * removed by fetchItemsByBrandIds.
     */
    suspend fun fetchFindOutMoreItemsForBrands(
        genderType: GenderType,
        type: String? = null,
        brandIds: List<String>,
    ): List<FindOutMoreImageItem> {
        // The ids are joined with commas, so ["a", "b"] is sent as "a,b", and howMany = 1 is
        // passed for each brand.
        fetchItemsByBrandIds(
            genderType = genderType,
            type = type,
            brandIds = brandIds.joinToString(separator = ","),
            howMany = 1
        ).let {
            // The cover is the first image of the first product, or null. A missing brand id
            // becomes "" in the navigation parameter rather than dropping the item.
            return it.map { rankingByBrand ->
                FindOutMoreImageItem(
                    coverUrl = rankingByBrand.products?.firstOrNull()?.images?.firstOrNull()?.url,
                    title = rankingByBrand.brand?.name?.boldSpan(),
                    navigationParams = NavigateParameter(
                        pageName = getPageName(R.string.page_billboard_brand),
                        parameter = BillboardBrandParameter(
                            brandId = rankingByBrand.brand?.id ?: "",
                            type = rankingByBrand.type,
                            genderType = rankingByBrand.gender
                        )
                    )
                )
            }
        }
    }

    /**
     * Works like the brand variant, but the title is the plain category name with no bold span.
     */
    suspend fun fetchFindOutMoreItemsForCategories(
        genderType: GenderType,
        type: String? = null,
        categoryIds: List<String>,
    ): List<FindOutMoreImageItem> {
        // fetchItemsByCategories does the comma joining and drops categories without products.
        fetchItemsByCategories(
            genderType = genderType,
            type = type,
            categoryIds = categoryIds,
            howMany = 1
        ).let {
            return it.map { rankingByCategory ->
                FindOutMoreImageItem(
                    coverUrl = rankingByCategory.products?.firstOrNull()?.images?.firstOrNull()?.url,
                    title = rankingByCategory.category?.name,
                    navigationParams = NavigateParameter(
                        pageName = getPageName(R.string.page_billboard_category),
                        parameter = BillboardCategoryParameter(
                            categoryId = rankingByCategory.category?.id ?: "",
                            type = rankingByCategory.type,
                            genderType = rankingByCategory.gender
                        )
                    )
                )
            }
        }
    }

    /**
     * Sends the single brandId as the brandIds string and reads only the first ranking returned.
     * If nothing is returned, the result is an empty list.
     */
    suspend fun fetchItemsByBrand(
        genderType: GenderType,
        type: String? = null,
        brandId: String,
        howMany: Int? = null,
    ): List<ItemListingUIModel> {
        val listItem = fetchItemsByBrandIds(
            genderType = genderType,
            type = type,
            brandIds = brandId,
            howMany = howMany
        ).firstOrNull()

        // Products are mapped with the caller's type rather than the ranking's own type, and with
        // the brand name hidden.
        return listItem?.products?.map { product ->
            with(ProductItem) { product.toProductItem(type, shouldHideBrandName = true) }
        } ?: emptyList()
    }

    /**
     * brandIds must already be a comma-separated string. howMany is sent as text, and null stays
     * null.
     */
    private suspend fun fetchItemsByBrandIds(
        genderType: GenderType,
        type: String? = null,
        brandIds: String,
        howMany: Int? = null,
    ): List<MarketRankingByBrand> {
        return marketingService.fetchMarketRankingByBrands(
            gender = genderType,
            type = type,
            brandIds = brandIds,
            howMany = howMany?.toString()
        ).filter {
            // Rankings with no products would produce empty tiles or listings, so they are
            // filtered out here for every caller.
            !it.products.isNullOrEmpty()
        }
    }

    /**
     * Public counterpart of the brand helper; it takes a list and joins it with commas itself.
     */
    suspend fun fetchItemsByCategories(
        genderType: GenderType,
        type: String? = null,
        categoryIds: List<String>,
        howMany: Int? = null,
    ): List<MarketRankingByCategory> {
        return marketingService.fetchMarketRankingByCategories(
            gender = genderType,
            type = type,
            categoryIds = categoryIds.joinToString(separator = ","),
            howMany = howMany?.toString()
        ).filter {
            !it.products.isNullOrEmpty()
        }
    }

    /**
     * Keys each product list by category id and skips rankings without an id. If ids repeat, toMap
     * keeps the last list.
     */
    suspend fun fetchItemsByCategoriesMap(
        genderType: GenderType,
        type: String?,
        categoryIds: List<String>,
        howMany: Int? = null,
    ): Map<String, List<ItemListingUIModel>> {
        return fetchItemsByCategories(
            genderType = genderType,
            type = type,
            categoryIds = categoryIds,
            howMany = howMany
        ).mapNotNull { rankingByCategory ->
            rankingByCategory.category?.id?.let { categoryId ->
                categoryId to (rankingByCategory.products?.map { product ->
                    with(ProductItem) { product.toProductItem(rankingByCategory.type) }
                } ?: emptyList())
            }
        }.toMap()
    }

    /**
     * Builds one pager panel from a content Billboard, using the billboard's own category ids and
     * type. By default it requests howMany = 3.
     */
    suspend fun fetchPagerItemByBillboard(
        genderType: GenderType,
        titleInfo: TitleInfo?,
        billboard: Billboard,
        howMany: Int = 3
    ): TitlePagersItem {
        // If billboard.categories is null, categoryIds is sent as null, and categories with a null
        // categoryID are left out of the joined string.
        val categories = marketingService.fetchMarketRankingByCategories(
            categoryIds = billboard.categories?.mapNotNull { it.categoryID }
                ?.joinToString(separator = ","),
            gender = genderType,
            type = billboard.type,
            howMany = howMany.toString()
        ).filter {
            !it.products.isNullOrEmpty()
        }

        // Each page key is an (id, name) pair, and its value is the product items followed by a
        // trailing ButtonItem that opens that category's billboard page.
        return TitlePagersItem(
            title = titleInfo,
            type = billboard.type,
            pages = categories.mapNotNull { item ->
                val categoryId = item.category?.id ?: return@mapNotNull null
                // The name comes from the billboard's own category first, matched by comparing
                // categoryID as a string, and then from the API. A page with neither name is
                // skipped.
                val categoryName = billboard.categories?.find { category ->
                    category.categoryID?.toString() == categoryId
                }?.categoryName ?: item.category?.name ?: return@mapNotNull null
                (categoryId to categoryName) to (item.products?.map { product ->
                    with(ProductItem) { product.toProductItem(item.type) }
                } ?: emptyList()) + ButtonItem(
                    text = localizedString(
                        R.string.campaign_billboard_index_morebillboards,
                        categoryName
                    ),
                    navigationParams = NavigateParameter(
                        pageName = getPageName(R.string.page_billboard_category),
                        parameter = BillboardCategoryParameter(
                            categoryId = item.category?.id ?: "",
                            type = item.type,
                            genderType = item.gender
                        )
                    )
                )
            }.take(CampaignSlice.BILLBOARD_MAX_CATEGORY_COUNT_IN_PANEL).toMap()
        )
    }

    /**
     * Category counterpart of fetchAllBrandIds: no products are requested, and only non-null
     * category ids are returned.
     */
    suspend fun fetchRankingAvailableCategoryIds(
        genderType: GenderType,
        type: String? = null,
    ) = marketingService
        .fetchMarketRankingByCategories(gender = genderType, type = type, includeProducts = false)
        .mapNotNull { it.category?.id }

    suspend fun fetchRankingByProductType(
        genderType: GenderType,
        type: BillboardListingParameter.ListingType?,
    ): List<ItemListingUIModel> {
        // A null listing type sends a null type to the service.
        val typeParam = type?.apiValue
        // Only the first ranking in the response is used. An empty response yields an empty list.
        val products = marketingService.fetchMarketRankingByProducts(
            gender = genderType,
            type = typeParam
        ).firstOrNull()?.products

        return products?.map {
            // VIP_BRAND listings map each ranking product to a BrandItem built for the gender.
            // Every other type, null included, maps to a ProductItem.
            if (type == BillboardListingParameter.ListingType.VIP_BRAND) {
                with(BrandItem) { it.fromRankingProduct(genderType) }
            } else {
                with(ProductItem) { it.toProductItem(typeParam) }
            }
        } ?: emptyList()
    }

    suspend fun fetchRankingByRecommendedProducts(
        genderType: GenderType,
        page: Int? = null,
    ): List<ItemListingUIModel> {
        // Uses the fixed type "recommended_products" with the shared page size. A null page is
        // passed through unchanged.
        return marketingService.fetchMarketRankingByProducts(
            gender = genderType,
            type = "recommended_products",
            page = page,
            pageSize = CampaignSlice.BILLBOARD_RECOMMENDATION_PAGE_SIZE
        ).firstOrNull()?.products?.map {
            // Wraps each ranking product in a ProductCardItem. Only the first ranking's products
            // are read.
            ProductCardItem(ProductItemUiModel.fromRankingProduct(it, true))
        } ?: emptyList()
    }
}
