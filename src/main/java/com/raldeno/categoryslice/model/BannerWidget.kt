/*
 * Models one banner row and builds it from a content Banner, using the medium-size media source
 * and filling defaults where source fields are null.
 */
package com.raldeno.categoryslice.model

import android.net.Uri
import com.raldeno.appservice.content.BWAsset
import com.raldeno.categoryslice.R
import com.raldeno.pandakit.content.models.Banner
import com.raldeno.pandakit.content.models.getSource

data class BannerWidget(
    val title: String,
    val subTitle: String?,
    val entryType: String = "Banner",
    val mediaLink: String?,
    val isSale: Boolean,
    val deepLink: Uri,
) : CategoryUIModel(R.layout.list_item_banner) {
    companion object {
        /**
         * A null title becomes an empty string and a null deep link is parsed from an empty
         * string; entryType keeps its default.
         */
        fun Banner.convert(isSale: Boolean = false) = BannerWidget(
            title = this.title ?: "",
            subTitle = this.subTitle,
            mediaLink = this.media?.getSource(BWAsset.Size.MD),
            isSale = isSale,
            deepLink = Uri.parse(this.deepLink ?: "")
        )
    }
}
