/*
 * Derives the display fields of a shopping rebate from its type. Referral, task and access rebates
 * use localized strings and bundled drawables. Other types fall back to values carried by a
 * ShoppingRebateCustom and yield null when the rebate is not one. Every property here is a private
 * extension.
 */
package com.raldeno.checkoutslice.models

import android.net.Uri
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.R
import com.raldeno.pandakit.content.models.BaseShoppingRebate
import com.raldeno.pandakit.content.models.ShoppingRebateCustom
import com.raldeno.pandakit.content.models.getSource

/**
 * REFERRAL and TASK use fixed text. ACCESS and all other types read the custom title.
 */
private val BaseShoppingRebate.title: String?
    get() = when (type) {
        BaseShoppingRebate.Type.REFERRAL ->
            localizedString(R.string.checkout_order_confirm_referral_title)
        // Joins two localized lines with a newline, which gives a heading on two lines.
        BaseShoppingRebate.Type.TASK ->
            localizedString(R.string.checkout_order_confirm_gamification_title_line1) + "\n" + localizedString(
                R.string.checkout_order_confirm_gamification_title_line2
            )
        else -> (this as? ShoppingRebateCustom)?.title
    }

/**
 * ACCESS gets its own call-to-action text here, although it has none in title or description.
 */
private val BaseShoppingRebate.ctaTitle: String?
    get() = when (type) {
        BaseShoppingRebate.Type.REFERRAL, BaseShoppingRebate.Type.TASK ->
            localizedString(R.string.checkout_order_confirm_gamification_cta)
        BaseShoppingRebate.Type.ACCESS ->
            localizedString(R.string.checkout_order_confirm_access_cta)
        else -> (this as? ShoppingRebateCustom)?.ctaTitle
    }

private val BaseShoppingRebate.description: String?
    get() = when (type) {
        BaseShoppingRebate.Type.REFERRAL ->
            localizedString(R.string.checkout_order_confirm_referral_desc)
        BaseShoppingRebate.Type.TASK ->
            localizedString(R.string.checkout_order_confirm_gamification_desc)
        else -> (this as? ShoppingRebateCustom)?.description
    }

/**
 * Only the three built-in types have a bundled icon. For custom rebates this is null, and iconUrl
 * supplies the image.
 */
private val BaseShoppingRebate.iconRes: Int?
    get() = when (type) {
        BaseShoppingRebate.Type.REFERRAL -> R.drawable.ic_rebate_referral
        BaseShoppingRebate.Type.ACCESS -> R.drawable.ic_rebate_access
        BaseShoppingRebate.Type.TASK -> R.drawable.ic_rebate_task
        else -> null
    }

private val BaseShoppingRebate.iconUrl: String?
    get() = (this as? ShoppingRebateCustom)?.icon?.image?.getSource()

/**
 * Null when the rebate is not a ShoppingRebateCustom or has no link. Otherwise the link string is
 * parsed into a Uri.
 */
private val BaseShoppingRebate.ctaLink: Uri?
    get() = (this as? ShoppingRebateCustom)?.link?.let { Uri.parse(it) }
