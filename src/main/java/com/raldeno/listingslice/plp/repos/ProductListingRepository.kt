/*
 * Gathers what a product listing page needs: product pages and filters from the search repository,
 * owned merchants, billboard banners, the header model, share options and two persisted one-time
 * UI flags. Search calls send a fixed page size, image size and facet set, plus a field query that
 * depends on a feature flag. Owned merchants are kept in the instance after the first successful
 * fetch, so later calls skip the service. Share links flatten the search filter into query
 * parameters and append them to a mini program path and a mobile web URL. The wishlist bubble flag
 * and the sort types already toasted persist in KeyValueStore through delegated extension
 * properties.
 */
package com.raldeno.listingslice.plp.repos

import android.net.Uri
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.marketing.MarketingService
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.merchant.MerchantService
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.FacetQuery
import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.plp.analytics.sortType
import com.raldeno.listingslice.plp.models.BannerItem
import com.raldeno.listingslice.plp.models.FCHeaderUiState
import com.raldeno.listingslice.plp.models.ProductListingBrandTitleModel
import com.raldeno.listingslice.plp.models.ProductListingRegularTitleModel
import com.raldeno.listingslice.plp.models.ProductListingSortModel
import com.raldeno.listingslice.plp.models.ProductListingTitleModel
import com.raldeno.pandakit.navigations.CopyLinkItem
import com.raldeno.pandakit.navigations.SocialShareItem
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.ThirdPartySdkItem
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.search.source.fetchSearchFilter
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.addInvokeButtons
import com.raldeno.pandakit.utils.appendAffiliateProfile
import com.raldeno.pandakit.utils.appendShareFromAndroid
import com.raldeno.pandakit.utils.getMWebHost
import com.raldeno.socialsdk.model.MiniProgramShare
import com.raldeno.socialsdk.model.SocialScene
import com.raldeno.socialsdk.model.WebPageShare

class ProductListingRepository(
    private val searchRepo: SearchRepository = SearchRepository(),
    private val brandRepo: BrandRepository,
    private val merchantService: MerchantService = ApiClient.retrofit.create(
        MerchantService::class.java
    ),
    private val marketService: MarketingService = ApiClient.retrofit.create(
        MarketingService::class.java
    ),
) {
    /**
     * Extension properties on KeyValueStore backed by KeyValueStoreDelegate, with defaults false
     * and an empty set; being private, only this class reads or writes them.
     */
    private var KeyValueStore.hasShownPLPWishListBubble by KeyValueStoreDelegate(false)
    private var KeyValueStore.shownToastSortTypes by KeyValueStoreDelegate<Set<String>>(emptySet())

    /**
     * Cache for fetchFFOwnedMerchants: null until a fetch succeeds, while a fetched empty list is
     * stored and reused like any other.
     */
    private var merchants: List<Merchant>? = null

    /**
     * Requests one page of 60 products, with the sort query built from both the sort model and the
     * filter. Passing null for imagesSizes, facets or fields sends null instead of the defaults.
     */
    suspend fun fetchSearchResult(
        searchFilter: SearchFilter,
        page: Int,
        sortModel: ProductListingSortModel,
        imagesSizes: Set<Int>? = setOf(PRODUCT_IMAGE_SIZE),
        facets: FacetQuery? = facetsForListingPage,
        fields: FieldQuery? = fieldQuery,
    ) = searchRepo.fetchProductsPage(
        dataSource = ProductListDataSource.createSearchFilter(searchFilter),
        page = page,
        pageSize = 60,
        imagesSizes = imagesSizes,
        sort = sortModel.toSortQuery(searchFilter),
        facets = facets,
        fields = fields
    )

    suspend fun fetchSearchFilter(dataSource: ProductListDataSource) = searchRepo.fetchSearchFilter(
        dataSource,
    )

    /**
     * Returns the cached list when present; otherwise fetches and stores it. If the service
     * throws, also never runs, the cache stays null and the next call tries again.
     */
    suspend fun fetchFFOwnedMerchants(): List<Merchant> {
        merchants?.let {
            return it
        }
        return merchantService
            .fetchOwnedMerchants()
            .merchants
            .also {
                merchants = it
            }
    }

    suspend fun fetchBillboardBanner(
        brandId: String? = null,
        categoryId: String? = null,
        genderType: GenderType,
    ): List<BannerItem> {
        // Only the first ranking returned is used; boards that BannerItem can't map for the gender
        // are dropped, and a missing ranking or missing boards yields an empty list.
        return marketService
            .fetchMarketRanking(
                categoryId = categoryId,
                brandId = brandId,
                gender = genderType,
            )
            .firstOrNull()
            ?.boards
            ?.mapNotNull { board -> with(BannerItem) { board.fromMarketRankingBoard(genderType) } }
            .orEmpty()
    }

    suspend fun fetchTitleModel(
        title: String,
        searchFilter: SearchFilter,
    ): ProductListingTitleModel {
        // Sets and brands are read from the nested filter, not from the top-level criteria of
        // searchFilter.
        val filter = searchFilter.toBuilder().filter?.toBuilder()
        val setIds = filter?.sets.orEmpty()
        val brandIds = filter?.brands.orEmpty()
        // Takes priority over brands: sets ["386611"] gives FCHeaderUiState, while two sets that
        // include an FC id fall through to the brand checks.
        if (setIds.size == 1 && setIds.firstOrNull().isFCSetId()) {
            return FCHeaderUiState()
        }
        // Zero brands or several brands give the regular title with an empty subtitle.
        if (brandIds.size != 1) {
            return ProductListingRegularTitleModel(title, "")
        }
        val brandId = brandIds.firstOrNull() ?: return ProductListingRegularTitleModel(title, "")
        // A null brand list, no brand with the id, or a brand without a name all end in the
        // regular title.
        return brandRepo.fetchAllBrands()
            ?.brands
            ?.find { it.id == brandId }
            ?.let {
                // This return leaves fetchTitleModel itself, because the let lambda is inlined.
                val name = it.name ?: return ProductListingRegularTitleModel(title, "")
                ProductListingBrandTitleModel(
                    brandId = brandId,
                    brandName = name,
                    subtitle = "",
                    description = it.description
                )
            } ?: ProductListingRegularTitleModel(title, "")
    }

    /**
     * A getter, so the flag is checked each time fetchSearchResult falls back to this default;
     * when enabled no field query is sent, otherwise every SearchFilter.Field is requested.
     */
    private val fieldQuery: FieldQuery?
        get() =
            if (Feature.DISABLE_PLP_PROMO_LABEL.isEnabled()) null
            else FieldQuery(SearchFilter.Field.values().toSet())

    fun createSharePara(
        searchFilter: SearchFilter?,
        imageUrl: String?,
        plpTitle: String?
    ): SocialShareParameter {
        val title = localizedString(R.string.listing_share_minip_title_default)
        val params = buildShareParams(searchFilter)
        // The filter parameters are percent-decoded together with the base path, while the title
        // appended afterwards is added through Uri encoding.
        val miniProgramUrl = PLP_MINI_PROGRAM_LINK.getDecodedString(params).appendTitleToUri(plpTitle)
            .appendShareFromAndroid().appendAffiliateProfile()

        // Built from the current mobile web host plus the listing path, carrying the same filter
        // parameters and title as the mini program link.
        val webStoreShareUrl = "${getMWebHost()}${PLP_WEB_STORE_LINK_PATH}".getDecodedString(params)
            .appendTitleToUri(plpTitle).addInvokeButtons()

        // Order of the options: WeChat friends as a mini program, WeChat moments as a web page,
        // then copy link.
        val shareItems: List<SocialShareItem> = listOf(
            ThirdPartySdkItem(
                iconRes = R.drawable.ic_wechat_filled,
                titleRes = R.string.pandakit_shareModuleWeChatFriends,
                shareMessage = MiniProgramShare(path = miniProgramUrl, fallbackUrl = "").apply {
                    this.title = title
                    this.imageUrl = imageUrl.orEmpty()
                }
            ),
            ThirdPartySdkItem(
                iconRes = R.drawable.ic_wechat_moments,
                titleRes = R.string.pandakit_shareModuleWeChatMoments,
                shareMessage = WebPageShare(webStoreShareUrl).apply {
                    this.title = title
                    this.imageUrl = imageUrl.orEmpty()
                    scene = SocialScene.WECHAT_TIMELINE
                }
            ),
            CopyLinkItem(link = "$title $webStoreShareUrl")
        )

        return SocialShareParameter(shareItems = shareItems, needAppendShareInfo = true)
    }

    /**
     * Flattens the filter for use as share URL parameters; a null filter gives no parameters.
     */
    private fun buildShareParams(searchFilter: SearchFilter?): Map<String, String> {
        if (searchFilter == null) {
            return emptyMap()
        }
        val builder = searchFilter.toBuilder()
        val nestedFilter = builder.filter?.toBuilder()
        // Empty criteria fall back to those of the nested filter
        if (nestedFilter != null) {
            if (builder.boutiques.isNullOrEmpty()) {
                builder.boutiques = nestedFilter.boutiques
            }
            if (builder.brands.isNullOrEmpty()) {
                builder.brands = nestedFilter.brands
            }
            if (builder.categories.isNullOrEmpty()) {
                builder.categories = nestedFilter.categories
            }
            if (builder.genders.isNullOrEmpty()) {
                builder.genders = nestedFilter.genders
            }
            if (builder.priceTypes.isNullOrEmpty()) {
                builder.priceTypes = nestedFilter.priceTypes
            }
            if (builder.sets.isNullOrEmpty()) {
                builder.sets = nestedFilter.sets
            }
        }
        // Cleared after its values are copied up, so the built map holds only top-level criteria;
        // for example, empty top-level brands with nested brands [X] yields brands X.
        builder.filter = null
        return builder.build()
    }

    private fun String.appendTitleToUri(title: String?): String {
        val uri = Uri.parse(this)
        // A null title leaves the URI unchanged.
        return (title?.let { uri.appendParameter(mapOf("title" to it)) } ?: uri).toString()
    }

    private fun String.getDecodedString(params: Map<String, String>): String {
        // Decodes the whole string after appending, so escapes already in the base string are
        // decoded as well.
        return Uri.decode(Uri.parse(this).appendParameter(params).toString())
    }

    /**
     * Compared with true so that a null stored value counts as not shown.
     */
    fun isWishListBubbleShown() = KeyValueStore.hasShownPLPWishListBubble == true
    fun setWishListBubbleShown(value: Boolean) {
        KeyValueStore.hasShownPLPWishListBubble = value
    }

    /**
     * Returns a toast only the first time NewIn or Discount is chosen. First NewIn: message
     * returned and its key stored; second NewIn: null. Other sorts get no message and are never
     * recorded.
     */
    fun getSortToastMessage(sortModel: ProductListingSortModel): String? {
        val sortKey = sortModel.sortType()
        val store = KeyValueStore
        // A null stored set is treated as empty.
        val shownSorts = store.shownToastSortTypes ?: emptySet()
        if (sortKey !in shownSorts) {
            val messageRes = when (sortModel) {
                ProductListingSortModel.NewIn ->
                    R.string.listing_plp_sort_newin_toast
                ProductListingSortModel.Discount ->
                    R.string.listing_plp_sort_promotion_toast
                else -> null
            }
            return messageRes?.let(::localizedString)?.also {
                // Recorded only when a message was resolved, so the toast is marked shown at the
                // moment it is returned.
                store.shownToastSortTypes = shownSorts + sortKey
            }
        }
        return null
    }
}

/**
 * Facet types requested by default for listing page searches.
 */
private val facetsForListingPage: FacetQuery = FacetQuery(
    setOf(
        SearchResult.Facet.Type.ATTRIBUTES,
        SearchResult.Facet.Type.BRANDS,
        SearchResult.Facet.Type.CATEGORIES,
        SearchResult.Facet.Type.COLORS,
        SearchResult.Facet.Type.DISCOUNT,
        SearchResult.Facet.Type.LABELS,
        SearchResult.Facet.Type.NINETY_MINUTES_DELIVERY,
        SearchResult.Facet.Type.PRICE,
        SearchResult.Facet.Type.PRICE_TYPE,
        SearchResult.Facet.Type.SAME_DAY_DELIVERY,
        SearchResult.Facet.Type.SIZES
    )
)


/**
 * True only for the two FC set ids; null and any other id give false.
 */
fun String?.isFCSetId() = setOf(FC_WOMAN_SET_ID, FC_MAN_SET_ID).contains(this)

private const val FC_MAN_SET_ID = "386611"

private const val FC_WOMAN_SET_ID = "386494"

/**
 * Default image size requested with each product page.
 */
private const val PRODUCT_IMAGE_SIZE = 400

private const val PLP_MINI_PROGRAM_LINK: String = "pages/product/listing/index"

private const val PLP_WEB_STORE_LINK_PATH: String = "biz/product/listing"
