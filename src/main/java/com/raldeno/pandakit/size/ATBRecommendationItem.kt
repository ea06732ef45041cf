/*
 * Defines a Moshi-serializable recommendation entry with product, image, brand and price strings,
 * two optional fields defaulting to null, and a price color derived once at construction from
 * whether originalPrice is set.
 */
package com.raldeno.pandakit.size

import com.raldeno.appkit.navigator.Parameterized
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textRed
import com.squareup.moshi.JsonClass

const val ATB_RECOMMENDATION = "atb_recommendation"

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
    val priceColor: Color = if (originalPrice != null) textRed else text1
}
