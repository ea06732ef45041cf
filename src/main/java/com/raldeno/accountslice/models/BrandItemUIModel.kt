/*
 * Turns a PreferencesBrands brand item into a display model holding a parsed image Uri, a
 * localized name chosen by item type, and a date range converted to epoch seconds. fromBrandItem
 * works out every field once.
 */
package com.raldeno.accountslice.models

import android.net.Uri
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.brand.PreferencesBrands
import org.joda.time.format.ISODateTimeFormat

data class BrandItemUIModel(
    val brandItem: PreferencesBrands.Brand.Item?,
    val imgUrl: Uri?,
    val name: String?,
    val brandId: String?,
    val dateRange: String?,
) {
    companion object {
        private const val DATE_RANGE_SPLIT_FLAG = "~"

        fun fromBrandItem(
            model: PreferencesBrands.Brand.Item,
            brandId: String?
        ): BrandItemUIModel {
            // Only the first image's url is used; an empty image list or a null url gives a null
            // Uri.
            val img = model.images?.firstOrNull()?.url?.let {
                Uri.parse(it)
            }
            // Item types other than these three give an empty name.
            val name = when (model.name) {
                PreferencesBrands.Brand.Item.ItemType.WEEKLY_NEW_IN -> R.string.account_me_favoritedesigner_weeklynewin.localizedString()
                PreferencesBrands.Brand.Item.ItemType.SALE -> R.string.account_me_favoritedesigner_weeklysale.localizedString()
                PreferencesBrands.Brand.Item.ItemType.WEEKLY_HOT_SELLING -> R.string.account_me_favoritedesigner_weeklyhotselling.localizedString()
                else -> ""
            }
            val dateRange = model.dateRange?.let {
                try {
                    // For "start~end", the first and last parts are parsed as ISO date-times and
                    // joined as "start-end". Without a "~", both parts are the same string.
                    val startAndEndDateTime = it.split(DATE_RANGE_SPLIT_FLAG)
                    // Dividing millis by 1000 truncates to whole seconds, so 1500 ms becomes 1.
                    val start = ISODateTimeFormat.dateTime().parseDateTime(startAndEndDateTime.firstOrNull())
                        .millis / 1000
                    val end = ISODateTimeFormat.dateTime().parseDateTime(startAndEndDateTime.lastOrNull())
                        .millis / 1000
                    "$start-$end"
                } catch (e: Exception) {
                    // Any parse failure makes dateRange null instead of failing the whole
                    // conversion.
                    null
                }
            }
            return BrandItemUIModel(model, img, name, brandId, dateRange)
        }
    }
}
