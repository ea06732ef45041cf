/*
 * Extension helpers for product labels and images, reading label ids from the jurisdiction's
 * country property to detect fashion concierge, pre-order and final sale labels.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.pandakit.R
import com.raldeno.pandakit.fragments.openPandaWeb

/**
 * False for a null list; a null labelId matches labels whose id is null.
 */
fun List<Product.Label>?.containsLabel(labelId: String?) = this?.any { it.id == labelId } == true

val ProductSummary.coverImage
    get() = image ?: images?.firstOrNull()?.url

val Product.globalLabel: String?
    get() = ProductUtil.displayLabel(labels).run {
        // Blank names become null.
        return if (this.isNullOrBlank()) null else this
    }

val List<Product.Label>?.hasFCLabel get() = containsLabel(jurisdiction.countryProperty?.fashionConciergeLabelId)

val List<Product.Label>?.hasPreOrderLabel get() = containsLabel(jurisdiction.countryProperty?.preOrderLabelId)

fun Product.isPreOrderItem() = labels.hasPreOrderLabel

/**
 * Only pre-order and final sale ids are considered; the matching label with the lowest priority
 * number is passed, or null when none match or no country property exists.
 */
inline fun <R> Product.processFirstLabel(processor: (Product.Label?) -> R): R {
    val hitLabels: MutableList<String> = mutableListOf()
    jurisdiction.countryProperty?.apply {
        preOrderLabelId?.run { hitLabels.add(this) }
        finalSaleLabelId?.run { hitLabels.add(this) }
    }
    val firstHitLabel = labels
        ?.filter { hitLabels.contains(it.id) }
        ?.minByOrNull { it.priority ?: Int.MAX_VALUE }
    return processor(firstHitLabel)
}

fun Navigator.showPreOrderTnC() {
    openPandaWeb(WebUriUtil.preOrderTncUri, localizedString(R.string.pandakit_preorder_faq_title), true)
}
