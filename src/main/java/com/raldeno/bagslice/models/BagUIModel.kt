/*
 * Holds the bag screen's state and turns its summary into the rows of the amount-detail bottom
 * sheet. amountDetailData combines one row per selected item, a shipping block from
 * buildShippingItem and one grand-total row from buildBottomItems, plus optional
 * exchange-estimation and tax texts. Extension properties on Bag.Item derive the prices those rows
 * use, and give zero when price or discount data is missing. Another extension builds a
 * brand-filtered product listing from a hot-brand item using the account's gender and price types.
 */
package com.raldeno.bagslice.models

import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.bagslice.R
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.ui.compose.HotBrandItemUiState
import com.raldeno.pandakit.uimodel.AmountContentUiState
import com.raldeno.pandakit.uimodel.DetailItem
import com.raldeno.pandakit.uimodel.ProductItem
import com.raldeno.pandakit.uimodel.TextItem
import com.raldeno.pandakit.uimodel.extraSmallImage
import com.raldeno.pandakit.utils.annotatedString
import com.raldeno.pandakit.utils.isAllTaxIncluded
import com.raldeno.pandakit.utils.localizedAnnotatedString
import com.raldeno.pandakit.utils.toPriceString

data class BagUIModel(
    val bagItems: List<BagItemUIModel>,
    val merchantGroupHeader: Map<String, MerchantGroupHeader?>,
    val summary: SummaryUIModel,
    val unavailableItemGroupHeader: Map<String?, UnavailableItemGroupHeader>,
){
    /**
     * True when any row is an EmptyUiState; it is computed once at construction, not on each read.
     */
    val emptyStatePresent = bagItems.any { it is EmptyUiState }
}

/**
 * The model of displaying the selected items
 * as a group for summary bottom sheet.
 */
internal fun SummaryUIModel.amountDetailData(
    onClickShippingFeeRules: () -> Unit,
): AmountContentUiState {
    val shippingItems = buildShippingItem(shippingPolicy, onClickShippingFeeRules)

    // Maps each selected item, in order, to a row with its image, quantity, original, markdown and
    // per-unit discount prices.
    val topItems = mutableListOf<ProductItem>().apply {
        selectedItems.forEach {
            val productItem = ProductItem(
                it.image,
                it.quantity,
                it.originPrice,
                it.mkdPrice,
                it.discountPricePerUnit
            )
            add(productItem)
        }
    }

    val title = R.string.bag_summary_item_promotion
    val subTotal = totalPromotion
    val bottomItems = buildBottomItems(totalPrice) // shown bag total

    val totalValueInDefaultCurrency = totalPriceInDefaultCurrencyValue

    // Present only when the default-currency total is non-null; that value fills the localized
    // template and is passed again to annotatedString.
    val annotatedExchangeEstimation = totalValueInDefaultCurrency?.let {
        localizedString(
            R.string.bag_checkout_currency_exchange_estimation,
            it
        )
            .annotatedString(it)
    }
    // The tax note appears only when isTaxIncluded is true; otherwise taxTip is null.
    val taxTip = if (isTaxIncluded) {
        localizedString(R.string.bag_bag_promo_offer_detail_tax_included)
    } else {
        null
    }

    return AmountContentUiState(
        productItems = topItems,
        promotionTip = title,
        totalPromotion = subTotal,
        bottomItems = bottomItems,
        totalDefaultCurrencyValue = annotatedExchangeEstimation,
        taxTip = taxTip,
        shippingItems = shippingItems
    )
}

/**
 * Returns a one-element list pairing the bold localized total label with the grand total formatted
 * as a price.
 */
private fun buildBottomItems(grandTotal: Double): List<DetailItem> {
    val bottomItems = mutableListOf<DetailItem>().apply {
        val bottomKey = TextItem(
            value = localizedAnnotatedString(R.string.bag_bag_discount_detail_item3_title),
            style = textStyle.M_Bold,
        )
        val bottomValue = TextItem(
            value = AnnotatedString(grandTotal.toPriceString()),
            style = LatinStyle.M_Bold,
        )
        add(DetailItem(bottomKey, bottomValue))
    }

    return bottomItems
}

/**
 * Builds three rows in order: shipping fee, whose value falls back to localized default text when
 * shippingPolicy is null; discount with its description; and a title-less row whose more action
 * calls onClickShippingFeeRules.
 */
private fun buildShippingItem(
    shippingPolicy: String?,
    onClickShippingFeeRules: () -> Unit,
): List<DetailItem> {
    val shippingItems = mutableListOf<DetailItem>().apply {
        localizedAnnotatedString(R.string.bag_price_summary_shipping_fee).also {
            val keyItem = TextItem(
                value = it,
                style = textStyle.S,
                color = text2
            )
            val shipping = shippingPolicy
                ?: localizedString(R.string.bag_bag_promo_offer_detail_shipping_fee)

            val valueItem = TextItem(
                value = AnnotatedString(shipping),
                style = textStyle.S,
                color = text2
            )
            add(DetailItem(keyItem, valueItem))
        }

        val key = localizedAnnotatedString(R.string.bag_bag_promo_offer_detail_discount)
        val keyDesc = localizedAnnotatedString(R.string.bag_bag_promo_offer_detail_discount_description)

        add(
            DetailItem(
                TextItem(
                    value = key,
                    style = textStyle.S,
                    color = text2
                ),
                TextItem(value = keyDesc, style = textStyle.S, color = text2)
            )
        )

        add(
            DetailItem(
                title = null,
                subtitle = TextItem(
                    value = localizedAnnotatedString(R.string.bag_bag_promo_offer_detail_all_detail),
                    style = textStyle.S,
                    color = text2
                ),
                more = onClickShippingFeeRules
            )
        )
    }
    return shippingItems
}

/**
 * Puts an inner filter, limited to the account's gender filter, its default price types and only
 * this item's brand, inside an outer builder, then wraps the result as a listing data source.
 */
val HotBrandItemUiState.productListingParameter: ProductListingParameter
    get() {
        val filter = SearchFilter.Builder().apply {
            filter =
                SearchFilter.Builder().apply {
                    genders = accountRepo.gender.genderFilter
                    priceTypes = accountRepo.defaultPriceTypes
                    brands =
                        setOf(brandId)
                }.build()
        }.build()
        val source = ProductListDataSource.createSearchFilter(filter)
        return ProductListingParameter(source)
    }

/**
 * Items with a null price are dropped before the check, so the result reflects only priced items.
 */
fun List<Bag.Item>.isPriceIncludeTax(): Boolean {
    return mapNotNull {
        it.price
    }.isAllTaxIncluded
}

val Bag.Item.image: String
    get() = images.extraSmallImage

/**
 * Example: unit price 10.0, quantity 3 and discount 40.0 give 30.0 - 40.0 = -10.0, which is
 * clamped to 0.0.
 */
val Bag.Item.finalPrice: Double
    get() = (priceInclTaxes * quantity - discountPrice).coerceAtLeast(0.0)

/**
 * Zero when the item has no discount, which keeps finalPrice and the per-unit value defined.
 */
val Bag.Item.discountPrice: Double
    get() = discount?.discountValue ?: 0.0

// A zero quantity is treated as one so the division stays defined.
val Bag.Item.discountPricePerUnit: Double
    get() = discountPrice / quantity.coerceAtLeast(1)

/**
 * A missing price object gives 0.0 here and in mkdPrice and priceInclTaxes alike.
 */
val Bag.Item.originPrice: Double
    get() = price?.priceWithoutPromotion ?: 0.0

val Bag.Item.mkdPrice: Double
    get() = price?.discountInclTaxes ?: 0.0

val Bag.Item.priceInclTaxes: Double
    get() = price?.priceInclTaxes ?: 0.0
