package com.raldeno.pandakit.navigations

import androidx.annotation.DrawableRes
import com.raldeno.pandakit.R
import com.squareup.moshi.JsonClass

/**
 * The notice bar of the size selector. For a pre-order, desc holds the fulfilment date.
 */
@JsonClass(generateAdapter = true)
data class SizeSelectNotice(
    val type: Type,
    val title: String = "",
    val desc: String = "",
) {
    enum class Type(@DrawableRes val icon: Int) {
        PRE_ORDER(R.drawable.ic_product_tag),
        PRICE_DIFF(R.drawable.ic_warning),
        CATEGORY(R.drawable.ic_warning),
        FASHION_CONCIERGE(R.drawable.ic_warning),
        FINAL_SALE(R.drawable.ic_warning),
    }
}
