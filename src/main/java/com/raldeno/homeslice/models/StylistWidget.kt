package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia
import com.raldeno.pandakit.recommendation.ProductDetail
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StylistWidget(
    private val title: String?,
    private val deepLink: String?,
    val contentTitle: String?,
    val contentSubTitle: String?,
    val productIds: String?,
    val media: BWMedia?,
    val items: List<ProductDetail>?
) : HomeWidget(title, deepLink), BWCustomizable {
    /**
     * title and deepLink are private here, so these overrides are how HomeWidget callers and the
     * JSON adapter read them.
     */
    override fun getDeepLink(): String? {
        return deepLink
    }

    override fun getTitle(): String? {
        return title
    }
}
