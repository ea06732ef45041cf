/*
 * Registers the product module's Koin view model factories, turns incoming product-detail deep
 * links into an internal page URI, and names this module's fragments with fixed labels. It also
 * holds shared constants and helpers. parsedUri relies on isProductDetailPath to spot a product
 * link. It then rebuilds the URI so the product fields travel as one JSON query parameter.
 * resolveGender and getDefaultPadding read the account gender and the device locale each time they
 * are called, so their results can change between calls.
 */
package com.raldeno.productslice

import android.net.Uri
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.PromotionDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.productslice.R
import com.raldeno.productslice.fragments.BackInStockFragment
import com.raldeno.productslice.fragments.ProductDetailFragment
import com.raldeno.productslice.fragments.SizeGuideFragment
import com.raldeno.productslice.fragments.SizeSelectPriceRationaleFragment
import com.raldeno.productslice.viewmodel.BackInStockViewModel
import com.raldeno.productslice.viewmodel.PosterViewModel
import com.raldeno.productslice.viewmodel.PromotionDetailViewModel
import com.raldeno.productslice.viewmodel.productViewModel
import com.raldeno.productslice.viewmodel.sizeGuideViewModel
import com.raldeno.productslice.viewmodel.sizeSelectViewModel
import com.raldeno.productslice.viewmodel.sizeViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import java.text.DecimalFormat

internal object ProductSlice : ModuleSlice {

    /**
     * A factory gives each injection a new view model rather than a shared one.
     */
    private val backInStockViewModel = module {
        factory { BackInStockViewModel(get<SubscriptionRepository>()) }
    }

    private val promotionDetailViewModel = module {
        // The parameter is the first value passed through parametersOf when the view model is
        // injected.
        factory { (parameter: PromotionDetailParameter) ->
            PromotionDetailViewModel(
                parameter,
                get<CachedContentRepository>()
            )
        }
    }

    /**
     * Seven modules are registered, and the poster view model gets its factory inline.
     */
    override val koinModules: Set<Module> = setOf(
        productViewModel,
        sizeGuideViewModel,
        sizeSelectViewModel,
        sizeViewModel,
        backInStockViewModel,
        promotionDetailViewModel,
        module { factory { PosterViewModel() } }
    )

    /***************************
     * ProductSlice
     ***************************/
    internal const val SIZE_GUIDE_MINIMUM_SCALE = 2

    /**
     * Keeps at most one fraction digit and drops trailing zeros, so 2.0 formats as "2" and 2.26 as
     * "2.3".
     */
    internal val oneDecimalPointFormat = DecimalFormat("#.#")

    /**
     * Lists the eight search fields requested for listing results.
     */
    internal val defaultListingField = FieldQuery(
        SearchFilter.Field.BRAND,
        SearchFilter.Field.ID,
        SearchFilter.Field.IMAGES,
        SearchFilter.Field.MERCHANT_ID,
        SearchFilter.Field.PRICE,
        SearchFilter.Field.PRICE_WITHOUT_DISCOUNT,
        SearchFilter.Field.PROMOTIONS,
        SearchFilter.Field.SHORT_DESCRIPTION
    )

    /**
     * Splitting gives the two segments "product" and "detail".
     */
    private val PDP_PATH_SEGMENT = "product/detail".split("/")

    /**
     * String.format fills the two placeholders in order, and the 1 and 2 are minimum widths, not
     * argument indexes.
     */
    internal val pdpUniversalLink: String =
        "${appConfig.website}/cn/shopping/%1s/item-%2s.aspx?from=cnapp"

    /**
     * Returns the original URI unchanged unless its path is recognised as a product detail path.
     */
    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        var result = uri

        val paths: List<String> = uri.pathSegments

        if (isProductDetailPath(paths)) {
            // With no path segments the id is an empty string rather than null.
            val productId = uri.lastPathSegment.orEmpty()
            val from = uri.getQueryParameter("merchantList")
            val merchantId =
                uri.getQueryParameter("merchantid") ?: uri.getQueryParameter("merchantId")
            val shareId = uri.getQueryParameter("shareID")

            val params = ProductDetailParameter(
                productId = productId,
                contextMerchantId = merchantId,
                merchantIds = from,
                shareId = shareId,
            )

            // Keeps only the scheme and authority and swaps the path for the product detail page
            // name. The original query parameters are dropped, and the product fields travel as
            // one JSON "params" value.
            result = Uri.Builder()
                .scheme(uri.scheme)
                .authority(uri.authority)
                .path(R.string.page_product_detail.pageName)
                .appendQueryParameter(
                    "params",
                    moshi.adapter(ProductDetailParameter::class.java).toJson(params)
                )
                .build()
        }
        return result
    }

    /**
     * Segment order and adjacency are not checked, so both /product/detail/42 and
     * /detail/a/product match.
     */
    fun isProductDetailPath(paths: List<String>): Boolean =
        paths.contains(R.string.page_product_detail.pageName) || (paths.contains(
            PDP_PATH_SEGMENT[0]
        ) &&
                paths.contains(PDP_PATH_SEGMENT[1]))

    /**
     * Fragments not listed here fall back to the ModuleSlice default naming.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is ProductDetailFragment -> "pdp"
            is SizeGuideFragment -> "size table"
            is SizeSelectPriceRationaleFragment -> "price explanation"
            is BackInStockFragment -> "size subscription"
            else -> super.findFragmentCommonName(fragment)
        }
    }

    internal const val PAGE_SIZE = 20

    /**
     * Resolve [GenderType] from [Product].
     *
     * @return [GenderType]
     */
    internal fun resolveGender(product: Product): GenderType = if (product.gender != GenderType.UNISEX) {
        // A null gender also passes the UNISEX check and then falls back to the account gender. So
        // MALE stays MALE, while null or UNISEX both yield the account gender.
        product.gender ?: accountRepo.gender
    } else {
        accountRepo.gender
    }

    /**
     * The padding is 30dp when the locale is Chinese and 45dp for every other locale.
     */
    internal fun getDefaultPadding(): Dp = if (LocaleUtil.isChinese) 30.dp else 45.dp
}
