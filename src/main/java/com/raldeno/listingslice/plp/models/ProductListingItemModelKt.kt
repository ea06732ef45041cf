/*
 * Maps a price type to the sales banner's title and background artwork, and routes a tapped
 * listing item to its next screen. The artwork also depends on isMiddleOfYear for the current
 * time, checked on each call, so the same price type can yield different drawables at different
 * points in the year.
 */
package com.raldeno.listingslice.plp.models

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.PriceType
import com.raldeno.listingslice.R
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.utils.isMiddleOfYear
import org.joda.time.DateTime

/**
 * A null receiver or any unlisted price type falls to the else branch, which uses the same artwork
 * as SALE and FULL_PRICE; only the two private sale types get their own drawables.
 */
fun PriceType?.getBackgroundImage(): Int {
    return when (this) {
        PriceType.VIP_PRIVATE_SALE, PriceType.PRIVATE_SALE -> {
            if (DateTime.now().isMiddleOfYear()) {
                R.drawable.bg_listing_sale_banner_private_sale
            } else {
                R.drawable.bg_listing_sale_banner_private_sale_end_year
            }
        }

        PriceType.SALE, PriceType.FULL_PRICE -> {
            if (DateTime.now().isMiddleOfYear()) {
                R.drawable.bg_listing_sale_banner_sales
            } else {
                R.drawable.bg_listing_sale_banner_sales_end_year
            }
        }

        else -> {
            if (DateTime.now().isMiddleOfYear()) {
                R.drawable.bg_listing_sale_banner_sales
            } else {
                R.drawable.bg_listing_sale_banner_sales_end_year
            }
        }
    }
}

/**
 * Null and unlisted types fall back to the generic sale title, the same one SALE and FULL_PRICE
 * use.
 */
fun PriceType?.getSalesTitle(): String {
    return when (this) {
        PriceType.VIP_PRIVATE_SALE -> R.string.pandakit_compaign_title_vip_private_sale.localizedString()
        PriceType.PRIVATE_SALE -> R.string.pandakit_compaign_title_private_sale.localizedString()
        PriceType.FULL_PRICE, PriceType.SALE -> R.string.pandakit_compaign_title_sale.localizedString()
        else -> R.string.pandakit_compaign_title_sale.localizedString()
    }
}

/**
 * A product item opens product detail for its product and merchant, passing on the current
 * listing's parent id and merchant restriction, which are null when parameter is null. A sales
 * banner opens a new listing on the banner's filter, titled with its sales title. Every other item
 * kind does nothing.
 */
fun Navigator.navigate(productListingItemModel: ProductListingItemModel, parameter: ProductListingParameter?) {
    when (productListingItemModel) {
        is ProductListingProductModel -> {
            navigate(
                "productdetail",
                ProductDetailParameter(
                    productId = productListingItemModel.uiState.productId,
                    contextMerchantId = productListingItemModel.uiState.merchantId,
                    previousParentId = parameter?.parentId,
                    merchantIds = parameter?.restrictedMerchantIds
                )
            )
        }

        is ProductListingSalesBannerModel -> {
            navigate(
                "listing",
                ProductListingParameter(productListingItemModel.searchFilter),
                title = productListingItemModel.salesTitle
            )
        }

        else -> Unit
    }
}
