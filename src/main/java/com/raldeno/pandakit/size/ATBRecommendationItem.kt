package com.raldeno.pandakit.size

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.ui.compose.getText1
import com.raldeno.appkit.ui.compose.getTextRed
import com.squareup.moshi.JsonClass

const val ATB_RECOMMENDATION = "atb_recommendation"

/**
 * Only the six constructor properties are read and written as JSON; priceColor is recomputed from
 * originalPrice whenever an item is built.
 */
@JsonClass(generateAdapter = true)
data class ATBRecommendationItem(
    val productId: String,
    val imageUrl: String,
    val brandName: String,
    val price: String,
    val originalPrice: String? = null,
    val shortDescription: String? = null
) : Parameterized {
    // Red when an original price is shown, otherwise the default text color.
    val priceColor: Long = if (originalPrice != null) getTextRed() else getText1()
}
