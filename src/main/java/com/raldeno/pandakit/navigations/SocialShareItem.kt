package com.raldeno.pandakit.navigations

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * Base SocialShareItem
 */
interface SocialShareItem {
    @get:StringRes
    val titleRes: Int

    @get:DrawableRes
    val iconRes: Int

    /**
     * The badge text resource id for social share item, null if there is none.
     */
    @get:StringRes
    val tipRes: Int?
    val type: SocialShareType

    companion object {
        /**
         * Factory resolving the subtypes of SocialShareItem by their "type" label.
         */
        val shareItemJsonAdapter: PolymorphicJsonAdapterFactory<SocialShareItem> =
            PolymorphicJsonAdapterFactory.of(SocialShareItem::class.java, "type")
                .withSubtype(ThirdPartySdkItem::class.java, "SDK")
                .withSubtype(PosterItem::class.java, "POSTER")
                .withSubtype(CopyLinkItem::class.java, "COPY_LINK")
                .withSubtype(SavePosterItem::class.java, "SAVE_POSTER")
    }
}
