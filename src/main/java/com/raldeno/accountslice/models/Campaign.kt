/*
 * A plain Moshi-mapped campaign whose fields are all nullable, so a missing JSON key leaves null.
 * CampaignJsonAdapter reads and writes it, and CampaignModel.fromCampaign checks it and turns it
 * into a display model.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Campaign(
    val titleImage: BWMedia?,
    val title: String?,
    val titleColor: String?,
    val capsuleItemStartColor: String?,
    val capsuleItemStartColorAlpha: Int?,
    val capsuleItemEndColor: String?,
    val capsuleItemEndColorAlpha: Int?,
    @ElementType(Item::class)
    val items: List<Item>?,
    val displayOptions: Map<String, Any>?
) : BWCustomizable {
    @JsonClass(generateAdapter = true)
    data class Item(
        val title: String?,
        val link: String?,
        val icon: BWMedia?
    ) : BWCustomizable
}
