/*
 * Lists the entries of a listing page's more-options menu, each pairing a label string resource,
 * an icon drawable and a content description. getVisibleTypes returns every entry in declaration
 * order, except that Message and LiveChat are kept only when the locale is simplified Chinese.
 */
package com.raldeno.listingslice.plp.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.listingslice.R
import com.raldeno.listingslice.automation.ListingContentDescription

/**
 * A new entry is visible by default unless it is added to the Message/LiveChat branch in
 * getVisibleTypes.
 */
enum class MenuType(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int, val contentDescription: String) {

    Home(R.string.pandakit_plp_moreoption_homepage, R.drawable.ic_home, ListingContentDescription.IV_LISTING_HOME.value),

    Category(R.string.pandakit_plp_moreoption_category, R.drawable.ic_category, ListingContentDescription.IV_LISTING_CATEGORY.value),

    Bag(R.string.pandakit_plp_moreoption_bag, R.drawable.ic_bag, ListingContentDescription.IV_LISTING_BAG.value),

    Me(R.string.pandakit_plp_moreoption_myaccount, R.drawable.ic_me, ListingContentDescription.IV_LISTING_ME.value),

    Message(
        R.string.pandakit_plp_moreoption_message_center,
        R.drawable.ic_bell,
        ListingContentDescription.IV_LISTING_NOTIFICATION.value
    ),

    Share(R.string.pandakit_plp_moreoption_share, R.drawable.ic_share, ListingContentDescription.IV_LISTING_SHARE.value),

    WishList(
        R.string.pandakit_plp_moreoption_wishlist,
        R.drawable.ic_wish_list,
        ListingContentDescription.IV_LISTING_WISHLIST.value
    ),

    LiveChat(R.string.pandakit_plp_moreoption_livechat, R.drawable.ic_livechat,
        ListingContentDescription.IV_LISTING_LIVE_CHAT.value);

    companion object {
        fun getVisibleTypes(): List<MenuType> {
            return values().filter {
                when (it) {
                    // The locale check runs on each call, so the returned list follows the locale
                    // at the moment of calling.
                    Message, LiveChat -> {
                        LocaleUtil.isSimplifiedChinese
                    }

                    else -> true
                }
            }
        }
    }
}
