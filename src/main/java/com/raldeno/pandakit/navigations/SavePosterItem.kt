/*
 * Share-menu entry for saving a poster, with icon, title and optional tip resource ids that all
 * have defaults.
 */
package com.raldeno.pandakit.navigations

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raldeno.pandakit.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SavePosterItem(
    @DrawableRes override val iconRes: Int = R.drawable.ic_import,
    @StringRes override val titleRes: Int = R.string.pandakit_pdp_share_generate_poster_save_to_album,
    @StringRes override val tipRes: Int? = null,
) : SocialShareItem {

    /**
     * Declared in the body, so the JSON adapter never reads or writes it.
     */
    override val type: SocialShareType = SocialShareType.SAVE_POSTER
}
