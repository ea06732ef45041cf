/*
 * Loads product detail page data from the product, marketing, brand and recommendation services
 * and turns the responses into UI models. The suspend fetch methods are independent of each other
 * and hold no shared state beyond the injected services. Each one calls one or two endpoints and
 * filters or reshapes the result. mapToProductContentList makes no network calls: it takes those
 * results and builds the ordered list of page sections. fetchBrandZone is the only method that
 * runs two calls concurrently.
 */
package com.raldeno.productslice.repository

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.brand.BrandService
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.marketing.MarketingService
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.product.Fitting
import com.raldeno.appservice.product.Outfit
import com.raldeno.appservice.product.PreferredMerchantStrategy
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.product.ProductService
import com.raldeno.appservice.product.SizeGuide
import com.raldeno.appservice.recommendation.RecommendationService
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.pandakit.brand.numberOfProducts
import com.raldeno.pandakit.content.models.PolicyConfig
import com.raldeno.pandakit.navigations.SizeGuideParameter
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.GridItemUiModel
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.usp.USPUiState
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isCurrentLanguage
import com.raldeno.productslice.ProductSlice
import com.raldeno.productslice.R
import com.raldeno.productslice.model.BasicInfoUiState
import com.raldeno.productslice.model.BrandInfo
import com.raldeno.productslice.model.BrandRecommendationUiState
import com.raldeno.productslice.model.DetailIntoUiModel
import com.raldeno.productslice.model.FittingAndMeasurementUIModel
import com.raldeno.productslice.model.MainProductInfoUiState
import com.raldeno.productslice.model.MeasurementUIModel
import com.raldeno.productslice.model.NoticeUiModel
import com.raldeno.productslice.model.OutfitUiModel
import com.raldeno.productslice.model.PDPUiModel
import com.raldeno.productslice.model.ProductHeaderUiModel
import com.raldeno.productslice.model.coverImage
import com.raldeno.appservice.marketing.SpendLevel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Each service defaults to an instance created from ApiClient.retrofit; the internal constructor
 * lets code in the same module pass other implementations.
 */
class ProductRepository internal constructor(
    private val productService: ProductService = ApiClient.retrofit.create(ProductService::class.java),
    private val marketService: MarketingService =
        ApiClient.retrofit.create(MarketingService::class.java),
    private val brandService: BrandService = ApiClient.retrofit.create(BrandService::class.java),
    private val recommendationService: RecommendationService =
        ApiClient.retrofit.create(RecommendationService::class.java),
) {
    // Keeps guides with at least two scales, then narrows to the requested size scale and brand
    // whenever that still leaves any guide.
    suspend fun fetchSizeGuides(params: SizeGuideParameter): List<SizeGuide> {

        // A guide whose maps is null counts as having zero scales, so it is dropped here.
        val guides =
            productService.fetchProductSizeGuides(productId = params.productId)
                .filter { (it.maps?.size ?: 0) >= ProductSlice.SIZE_GUIDE_MINIMUM_SCALE }
        val sizeScaleId = params.sizeScaleId.orEmpty()
        // If no guide has a map for the requested scale, takeIf yields null and the full list is
        // used, so this step never turns a non-empty list into an empty one.
        return (
            guides.filter { it.maps.orEmpty().any { sm -> sm.sizeScaleId == sizeScaleId } }
                .takeIf { it.isNotEmpty() } ?: guides
            ).run {
            // A guide with a null brandId never matches, even when params.brandId is null. For
            // example, with three guides of which one matches the brand, only that one is
            // returned; with none matching, all three are returned.
            filter { it.brandId != null && it.brandId == params.brandId }.takeIf { it.isNotEmpty() }
                ?: this
        }
    }

    /**
     * Only the first outfit is used. Returns a Pair of its id and its mapped entries, or null when
     * the service returns no outfits. The list is null when entries is null.
     */
    suspend fun fetchOutfits(productId: String) =
        productService.fetchProductOutfits(productId)
            .firstOrNull()?.let { outfit ->
            outfit.id to
                outfit.entries?.mapNotNull { entry ->
                    when {
                        // Product entries become product items. Recommended ones get the localized
                        // look-alike label and the rest get no label.
                        entry.type == Outfit.Entry.Type.PRODUCT -> {
                            entry.product?.let {
                                ProductItemUiModel.fromProductSummary(
                                    productSummary = it,
                                    recommendationLabel = if (it.isRecommendedProduct == true) {
                                        localizedString(R.string.pandakit_outAndRecoLookAlikeTitle)
                                    } else {
                                        null
                                    },
                                )
                            }
                        }

                        // Content entries are kept only while the current language is Simplified
                        // Chinese. Otherwise they fall to the else branch and are dropped by
                        // mapNotNull, as are entries of any other type.
                        entry.type == Outfit.Entry.Type.CONTENT &&
                            Language.SIMPLIFIED_CHINESE.isCurrentLanguage() -> {
                            entry.content?.let { ContentFeedsUiState.fromSummary(it) }
                        }

                        else -> {
                            null
                        }
                    }
                }
        }

    /**
     * Returns a Pair of recommended product items and the brand's product count, which may be
     * null.
     */
    suspend fun fetchBrandZone(
        productId: String,
        brandId: String,
        genderType: GenderType,
    ) = coroutineScope {
        // The attribute lookup runs concurrently with the recommendation call. Any exception from
        // it becomes a null count, so a failed lookup does not fail the zone. A recommendation
        // failure, by contrast, propagates, and coroutineScope then cancels this child.
        val defProductNum = async {
            try {
                val attributes =
                    brandService.fetchBrandAttributes(
                        id = brandId,
                        gender = genderType,
                    )
                attributes.numberOfProducts
            } catch (e: Exception) {
                null
            }
        }
        // At most 20 products are requested. After the current product is filtered out, the list
        // can hold 19 or 20 items.
        val recommendationV3 = recommendationService.fetchRecommendationV3(
            strategy = RecommendationStrategy.PDP_BRAND_ZONE_RECS,
            count = 20,
            productId = productId,
            gender = genderType,
            countryCode = jurisdiction.countryCode,
        )
        // The count is awaited only after the recommendations are mapped, so the two requests
        // overlap.
        recommendationV3.products.orEmpty().filter { it.id != productId }
            .map {
                ProductItemUiModel.fromProductSummary(
                    productSummary = it,
                )
            } to defProductNum.await()
    }

    /**
     * The inclusive string is sent as is. The remaining parameters pass straight through to the
     * service.
     */
    suspend fun fetchProductDetail(
        productId: String,
        merchantIds: String?,
        contextMerchantId: String?,
        isReturnUser: Boolean,
        hideCompositionPercent: Boolean,
        preferredMerchantStrategy: PreferredMerchantStrategy?,
    ) =
        productService.fetchProductDetail(
            productId = productId,
            inclusive = "out-of-stock,content,promocode-promotion",
            isReturnUser = isReturnUser,
            merchantIds = merchantIds,
            contextMerchantId = contextMerchantId,
            hideComposePercent = hideCompositionPercent,
            preferredMerchantStrategy = preferredMerchantStrategy,
        )

    /**
     * Variants without measurements are skipped. Each remaining variant is keyed by the value of
     * its size description attribute, or an empty string if it has none. For duplicate keys,
     * associateBy keeps the last variant. Each value is formatted with
     * ProductSlice.oneDecimalPointFormat and followed by its unit, and measurements with a null
     * value are left out.
     */
    suspend fun fetchMeasurementMap(productId: String) =
        productService.fetchProductMeasurements(productId).filter {
            !it.measurements.isNullOrEmpty()
        }.associateBy({
            it.attributes?.firstOrNull {
                it.type == Product.Variant.Attribute.Type.SIZE_DESCRIPTION
            }?.value.orEmpty()
        }) {
            it.measurements.orEmpty().mapNotNull { m ->
                m.value?.let { value ->
                    m.description to
                        "${ProductSlice.oneDecimalPointFormat.format(value.toDouble())} ${m.unit}"
                }
            } as List<Pair<String, String>>
        }.map {
            MeasurementUIModel(it.key, it.value)
        }

    /**
     * Only the first ranking is used. When there is none, the result is a Pair of two nulls rather
     * than null, so callers always receive a Pair.
     */
    suspend fun fetchBillboardInfo(productId: String, genderType: GenderType) =
        marketService.fetchMarketRanking(
            productId = productId,
            gender = genderType,
        ).firstOrNull()?.let { it.title to it.deepLink } ?: (null to null)

    /**
     * Returns the service response unchanged.
     */
    suspend fun fetchFittings(productId: String) =
        productService.fetchProductFittings(productId)

    /**
     * Starts with header, main info, detail and notice, in that order. It then inserts the
     * optional outfit and brand recommendation sections by index, so the order of the two apply
     * steps matters.
     */
    fun mapToProductContentList(
        productDetail: Product,
        basicInfo: BasicInfoUiState,
        isInitialVariant: Boolean,
        variant: MerchantSizeVariant?,
        moreStyles: List<ProductItemUiModel>,
        outfits: List<GridItemUiModel>? = null,
        recommendations: List<ProductItemUiModel>? = null,
        brandSample: List<ProductItemUiModel>? = null,
        brandProductCount: Int?,
        billboard: Pair<String?, String?>? = null,
        variantCount: Int,
        measurement: FittingAndMeasurementUIModel? = null,
        policyConfig: PolicyConfig? = null,
        spendLevel: SpendLevel? = null,
        uspContent: Flow<USPUiState?>
    ) = mutableListOf<PDPUiModel>(
        ProductHeaderUiModel.fromProduct(
            product = productDetail,
            outfits = outfits,
        ),
        MainProductInfoUiState.fromProduct(
            product = productDetail,
            curVariant = variant,
            basicInfo = basicInfo,
            isInitialVariant = isInitialVariant,
            variantsCount = variantCount,
            spendLevel = spendLevel,
            billboard = billboard,
            moreStyles = moreStyles,
            uspContent = uspContent,
        ),
        DetailIntoUiModel
            .create(
                product = productDetail,
                curVariant = variant,
                fittingAndMeasurementUIModel = measurement,
            ),
        NoticeUiModel(
            shippingPolicy = policyConfig?.freeShippingPolicy?.longText1,
            returnPolicy = policyConfig?.returnPolicy?.shortText,
        ),
    ).apply {
        // Only product entries of the outfit make up this section, and it is added only when there
        // is at least one. Inserting at index 2 places it between main info and detail. For
        // example, [header, main, detail, notice] becomes [header, main, outfit, detail, notice].
        outfits?.filterIsInstance<ProductItemUiModel>()?.takeIf { it.isNotEmpty() }?.let {
            // The current product goes to the end of the outfit
            val sortedItems = it.sortedBy { item ->
                if (item.productId == productDetail.id) {
                    // sortedBy is stable, so the other items keep their original order ahead of
                    // the current product.
                    Int.MAX_VALUE
                } else {
                    0
                }
            }
            add(2, OutfitUiModel(productDetail.coverImage, sortedItems))
        }
        // Added when either list has items, with both lists defaulting to empty. lastIndex is read
        // at this point: with the outfit present it is 4, giving [header, main, outfit, detail,
        // brand, notice]; without the outfit it is 3.
        if (!brandSample.isNullOrEmpty() || !recommendations.isNullOrEmpty()) {
            // Placed before the notice, which stays last
            add(
                lastIndex,
                BrandRecommendationUiState(
                    brandInfo = BrandInfo(
                        brandId = productDetail.brandId.orEmpty(),
                        productGender = ProductSlice.resolveGender(productDetail),
                        brandName = productDetail.brandName.orEmpty(),
                        description = productDetail.brandDescription.orEmpty(),
                        brandProductCount = brandProductCount,
                    ),
                    brandSamples = brandSample.orEmpty(),
                    recommendations = recommendations.orEmpty(),
                ),
            )
        }
    }
}
