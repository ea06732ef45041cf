package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.appservice.order.OrderType
import com.raldeno.pandakit.content.models.FloatingWindow
import com.raldeno.pandakit.navigations.OrderListParameter

/**
 * Every type not listed shares the fitting-feedback description. desc and icon below use the same
 * four cases and must stay in step.
 */
val OrderType.contentDescription: AccountContentDescription
    get() = when (this) {
        OrderType.REVIEWING -> AccountContentDescription.TV_CONFIRMING
        OrderType.SHIPPING -> AccountContentDescription.TV_SHIPPED
        OrderType.DELIVERED -> AccountContentDescription.TV_COMPLETE
        OrderType.RETURN -> AccountContentDescription.TV_RETURN
        else -> AccountContentDescription.TV_FITTING_FEEDBACK
    }

val OrderType.desc: String
    get() = localizedString(
        when (this) {
            OrderType.REVIEWING -> R.string.account_me_order_title_confirming
            OrderType.SHIPPING -> R.string.account_me_order_title_shipped
            OrderType.DELIVERED -> R.string.account_order_detail_status_delivery_delivered
            OrderType.RETURN -> R.string.account_me_order_title_return
            else -> R.string.account_me_order_title_tobereviewed
        }
    )

private var KeyValueStore.floatingWindows: Map<String, FloatingWindow>? by KeyValueStoreDelegate()

val OrderType.icon: Int
    get() = when (this) {
        OrderType.REVIEWING -> R.drawable.ic_me_order_confirming
        OrderType.SHIPPING -> R.drawable.ic_order_shipped
        OrderType.DELIVERED -> R.drawable.ic_order_complete
        OrderType.RETURN -> R.drawable.ic_me_order_return
        else -> R.drawable.ic_waiting_comment
    }

private var EncryptedKeyValueStore.shouldShowStarBubble: Boolean? by KeyValueStoreDelegate(true)

/**
 * The receiver is nullable, so null and any type not listed both map to ALL.
 */
val OrderType?.toOrderListParameter: OrderListParameter.Type
    get() = when (this) {
        OrderType.REVIEWING -> OrderListParameter.Type.REVIEWING
        OrderType.SHIPPING -> OrderListParameter.Type.SHIPPING
        OrderType.DELIVERED -> OrderListParameter.Type.DELIVERED
        OrderType.RETURN -> OrderListParameter.Type.RETURN
        else -> OrderListParameter.Type.ALL
    }

private fun CountryProperty?.isSocialCommerceEnabled(): Boolean {
    // A null receiver, missing attributes or no "SocialCommerce" key all leave status null. Only
    // the first matching attribute counts.
    val status: String? = this?.attributes?.firstOrNull { it.key == "SocialCommerce"}?.value
    //未配置或者是disabled就是false
    return status != null && !status.equals("disabled", true)
}
