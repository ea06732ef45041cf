/*
 * Turns product pricing into detail rows for the amount breakdown. buildTopItems sums the products
 * into a total row, then adds a sale row and a promotion row only when those amounts are positive.
 * buildDiscountItems expands each discounted product into one row per unit, listing its sale and
 * promotion deductions. Every row gets a content description from PandaKitContentDescription, and
 * deductions are drawn as red "- price" text. frameInfoFrom separately reads a view's screen
 * position and visible window frame.
 */
package com.raldeno.pandakit.uimodel

import android.graphics.Rect
import android.view.View
import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.appservice.models.ImageGroup
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.utils.IMAGE_SIZES_EXTRA_SMALL
import com.raldeno.pandakit.utils.annotatedString
import com.raldeno.pandakit.utils.localizedAnnotatedString
import com.raldeno.pandakit.utils.toPriceString
import com.raldeno.pandakit.utils.toUrlStrings

/**
 * Produces the summary rows in a fixed order: total, then sale, then promotion.
 */
internal fun buildTopItems(
    items: List<ProductItem>,
    @StringRes promotionTip: Int,
    totalPromotion: Double,
): List<DetailItem> {
    // For example, items priced 10 with quantity 2 and 5 with quantity 1 give 25, and the quantity
    // below gives 3.
    val rawTotalPrice = items.sumOf { it.originPrice * it.quantity }
    // mkdPrice is treated as a per-unit sale amount, so it is scaled by quantity like the origin
    // price.
    val totalDiscountPrice = items.sumOf { it.mkdPrice * it.quantity }
    val quantity = items.sumOf { it.quantity }

    return mutableListOf<DetailItem>().apply {
        add(
            DetailItem(
                title = TextItem(
                    value = localizedString(R.string.pandakit_summary_item_number_total_price, quantity).annotatedString(),
                ).apply {
                    contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_TOTAL_LABEL.value
                },
                subtitle = TextItem(
                    value = AnnotatedString(rawTotalPrice.toPriceString()),
                    style = LatinStyle.F15,
                ).apply {
                    contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_TOTAL.value
                }
            )
        )
        if (totalDiscountPrice > 0){
            //in fact, totalDiscountPrice is still Sale(MKD) folding interface, not including Promotion
            add(DetailItem(
                title = TextItem(
                    value = localizedAnnotatedString(R.string.pandakit_summary_item_sale),
                ).apply {
                    contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_DISCOUNT_LABEL.value
                },
                subtitle = totalDiscountPrice.cutPriceTextItem.apply {
                    contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_DISCOUNT.value
                }
            ))
        }
        // The promotion total is used as passed in and is not summed from the items'
        // discountPrice.
        if (totalPromotion > 0){
            add(DetailItem(
                title = TextItem(
                    value = localizedAnnotatedString(promotionTip),
                ).apply {
                    contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_PROMOTION_LABEL.value
                },
                subtitle = totalPromotion.cutPriceTextItem.apply {
                    contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_PROMOTION.value
                }
            ))
        }
    }
}

/**
 * Formats an amount as a red deduction in the F15 Latin style, so 3.5 shows as "- " followed by
 * its price string.
 */
val Double.cutPriceTextItem: TextItem
    get() = TextItem(
        value = AnnotatedString("- ${toPriceString()}"),
        style = LatinStyle.F15,
        color = textRed,
    )

//generate extra small url
val ImageGroup?.extraSmallImage: String
    get() = this?.images?.toUrlStrings(IMAGE_SIZES_EXTRA_SMALL)?.firstOrNull().orEmpty()

/**
 * Builds the per-unit discount breakdown, reusing promotionTip as the label for promotion
 * deductions.
 */
internal fun buildDiscountItems(
    items: List<ProductItem>,
    @StringRes promotionTip: Int,
): AmountDiscountItemsUiState? {
    val discountItems = items.filter {
        // Products with neither a positive sale price nor a positive promotion price are left out
        // of the breakdown.
        it.mkdPrice > 0 || it.discountPrice > 0
    }.flatMap { item ->
        List(item.quantity) {
            // Each entry is the label resource, the signed amount text and the content
            // description, with the sale entry before the promotion entry.
            val promos = mutableListOf<Triple<Int, String, String>>()
            if (item.mkdPrice > 0){
                promos.add(
                    Triple(
                        R.string.pandakit_summary_item_sale,
                        "- ${item.mkdPrice.toPriceString()}",
                        PandaKitContentDescription.TV_PRICE_DETAIL_PRODUCT_DISCOUNT.value))
            }
            if (item.discountPrice>0){
                promos.add(
                    Triple(
                        promotionTip,
                        "- ${item.discountPrice.toPriceString()}",
                        PandaKitContentDescription.TV_PRICE_DETAIL_PRODUCT_PROMOTION.value))
            }
            //image url/Raw Total Price/promos
            DiscountItem(
                image = item.image,
                price = item.originPrice.toPriceString(),
                promos = promos
            )
        }
    }
    // Returns null rather than an empty list so that callers can omit the section.
    return if (discountItems.isEmpty()) null else AmountDiscountItemsUiState(
        title = R.string.pandakit_summary_item_details, discountItems = discountItems
    )
}

/**
 * Returns the view's top Y coordinate on screen paired with a value derived from it and the
 * visible frame height.
 */
fun frameInfoFrom(view: View): Pair<Int, Int> {
    val location = IntArray(2)
    // location[1] holds the view's top edge Y coordinate in screen pixels.
    view.getLocationOnScreen(location)
    val frame = Rect().apply {
        view.getWindowVisibleDisplayFrame(this)
    }
    val fullHeight = frame.height()
    // With top 1800, frame height 2000 and status bar 60, the result is (1800-2000)/2-60 = -160,
    // and the integer division truncates.
    val navigationHeight = (location[1] - fullHeight) / 2 - statusBarHeight
    return Pair(location[1], navigationHeight)
}
