/*
 * Builds one bag list item holding shipping and policy notes in a fixed order: pre-order, PC,
 * return policy, price discrepancy, shipping. The return-policy and shipping notes are always
 * added, so the list has two to five entries. The return-policy title and description each fall
 * back separately to a localized string when the policy or that field is null.
 */
package com.raldeno.bagslice.models

import androidx.annotation.DrawableRes
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.bag.Bag
import com.raldeno.bagslice.R
import com.raldeno.pandakit.content.models.PolicyConfig
import com.raldeno.pandakit.utils.hasPreOrderLabel
import com.raldeno.pandakit.utils.isPCTier

data class ShippingNoteItem(
    val shippingNotes: List<ShippingNote>,
) : BagItemUIModel("ITEM_WITHOUT_HEADER_TAG") {

    /**
     * Icon is a drawable resource id, and the texts are already localized.
     */
    data class ShippingNote(
        @DrawableRes val icon: Int,
        val title: String,
        val desc: String,
    )

    companion object {
        /**
         * Creates a [ShippingNoteItem] containing various shipping and policy notes based on the provided
         * [bagItems] and [returnPolicy].
         */
        fun buildShippingNotes(
            bagItems: List<Bag.Item>,
            returnPolicy: PolicyConfig.Policy?,
        ) = ShippingNoteItem(buildList {
            // Pre-Order
            if (bagItems.any { it.isPreOrder == true && it.labels.hasPreOrderLabel }) {
                // Needs at least one item with isPreOrder exactly true and a pre-order label;
                // several matching items still yield a single note.
                add(ShippingNote(
                    icon = R.drawable.ic_tips_clock,
                    title = localizedString(R.string.bag_bag_usp_preorder_title),
                    desc = localizedString(R.string.bag_bag_usp_preorder_description),
                ))
            }

            // PC
            if (isPCTier) {
                // Independent of bagItems.
                add(ShippingNote(
                    icon = R.drawable.ic_star_shine,
                    title = localizedString(R.string.bag_bag_usp_pc_title),
                    desc = localizedString(R.string.bag_bag_usp_pc_description),
                ))
            }

            // Return Policy
            add(ShippingNote(
                icon = R.drawable.ic_tips_return,
                title = returnPolicy?.title ?: localizedString(R.string.bag_bag_usp_return_policy_title),
                desc = returnPolicy?.longText1 ?: localizedString(R.string.bag_bag_usp_return_policy_description),
            ))

            // Price Discrepancy
            if (bagItems.groupBy { it.merchant?.address?.country?.id }.values.any { it.groupBy { p -> p.merchant?.id }.size > 1 }) {
                // Added when one merchant country has items from two or more merchant ids:
                // merchants A and B both in country X trigger it, while A in X and B in Y do not.
                // Null ids group together.
                add(ShippingNote(
                    icon = R.drawable.ic_clipboard_currency,
                    title = localizedString(R.string.bag_bag_usp_price_discrepency_title),
                    desc = localizedString(R.string.bag_bag_usp_price_discrepency_description),
                ))
            }

            // Shipping
            add(ShippingNote(
                icon = R.drawable.ic_box_progress,
                title = localizedString(R.string.bag_bag_usp_shipping_title),
                desc = localizedString(R.string.bag_bag_usp_shipping_text)
            ))
        })
    }
}
