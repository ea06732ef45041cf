/*
 * A component holding an optional list of assets, tagged IMAGE.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWImage(val assets: List<BWAsset>?) :
    BWComponent(BWTypes.IMAGE)
