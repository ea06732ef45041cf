/*
 * Picks at most one incentive tip for a product page. generateIncentiveTip tries three sources in
 * turn: a top-ranked pre-order label, then the product's return restriction, then the user's
 * spend-tier progress. The tier step runs only when the restriction step yields null. IncentiveTip
 * is the sealed base holding icon, tint, texts, an optional link resource and a click handler.
 * onShowPreOrder opens the pre-order terms through the current navigator.
 */
package com.raldeno.productslice.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.models.ReturnRestriction.Restriction
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.navigations.fulfillmentDateString
import com.raldeno.pandakit.utils.UserTierInfo
import com.raldeno.pandakit.utils.showPreOrderTnC
import com.raldeno.pandakit.utils.toPriceString
import com.raldeno.productslice.R

sealed class IncentiveTip(
    @DrawableRes val icon: Int?,
    @ColorRes val iconTint: Int? = null,
    val title: String,
    val description: String,
    val findMore: Int? = null,
    val onClick: () -> Unit
)

internal fun Product.generateIncentiveTip(
    spendLevel: SpendLevel?,
    priceInclTax: Double?,
): IncentiveTip? {
    /**
     * Only the country's pre-order and final-sale label IDs are candidates, and either may be
     * missing.
     */
    val orderedLabelIds = mutableListOf<String>().apply {
        jurisdiction.countryProperty?.preOrderLabelId?.let(::add)
        jurisdiction.countryProperty?.finalSaleLabelId?.let(::add)
    }.toList()

    /**
     * The lowest priority number wins, and labels with no priority rank last. Example: pre-order
     * priority 2 and final-sale priority 1 make final-sale the top label, so the else branch runs.
     */
    val topPriorityLabel = labels?.filter { it.id in orderedLabelIds }
        ?.minByOrNull { it.priority ?: Int.MAX_VALUE }

    return when {
        topPriorityLabel != null && topPriorityLabel.id == jurisdiction.countryProperty?.preOrderLabelId -> {
            // With no fulfillment date string this branch returns null, and the restriction and
            // tier steps are not tried.
            fulfillmentDate?.fulfillmentDateString?.let {
                PreOrderTip(localizedString(R.string.pandakit_pdp_preorder_module_text, it))
            }
        }
        else -> {
            returnRestriction?.let {
                val isReturnAvailable = it.isReturnAvailable
                val title = it.title?.takeUnless { title -> title.isBlank() }
                val description = it.description?.takeUnless { description -> description.isBlank() }
                // If any field is missing or blank, this yields null, and the tier step below runs
                // instead.
                if (isReturnAvailable == null || title == null || description == null) {
                    return@let null
                }
                when (it.restriction) {
                    // Final-sale tips are built whether or not returns are available. The other
                    // restrictions give a tip only when returns are not available.
                    Restriction.FINAL_SALE, Restriction.FINAL_SALE_PC ->
                        FinalSaleTip(isReturnAvailable, title, description)

                    Restriction.FASHION_CONCIERGE ->
                        if (!isReturnAvailable) FashionConciergeTip(title, description) else null
                    else -> if (!isReturnAvailable) CategoryTip(title, description) else null
                }
            } ?: run {
                // With no tier info, the whole function returns null.
                val tierInfo = UserTierInfo.get() ?: return null
                if (spendLevel == null || priceInclTax == null) return@run null
                // The remaining price is formatted with no fraction digits. A null status or null
                // progress text gives no tip.
                val progressStatus = spendLevel.getAccessProgressionStatus(priceInclTax)
                progressStatus?.let {
                    val progressInfo = it.first.buildProgressText(
                        remainPrice = it.second.toPriceString(fractionDigits = FractionDigits.ZERO),
                    )
                    progressInfo?.let { info -> AccessProgressTip(tierInfo, info, it.first) }
                }
            }
        }
    }
}

internal fun onShowPreOrder() {
    Navigator.current.showPreOrderTnC()
}
