/*
 * Account-page model for the collection, history, wish list and likes entries. Each Type bundles a
 * title string, an automation content description and an icon. Reminder and animation state are
 * passed in as maps keyed by Type, and the two lookup methods return null for types missing from
 * those maps. enabledTypes sets which entries appear and in what order, and iconStyle picks an
 * icon's size, scaling and tint.
 */
package com.raldeno.accountslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.compose.icon_Size
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.utils.LocaleUtil

data class UserCVWL(
    val isVisible: Boolean,
    val reminderStates: Map<Type, ExposeItemState>,
    val animationStates: Map<Type, MutableState<Boolean>>,
) : AccountItemModel() {

    enum class Type(
        val titleRes: Int,
        val contentDescription: AccountContentDescription,
        val iconRes: Int,
    ) {
        COLLECTION(
            R.string.account_me_fav_brands_me_button,
            AccountContentDescription.TV_COLLECT,
            R.drawable.ic_me_bookmark,
        ),
        HISTORY(
            R.string.account_account_recently_viewed,
            AccountContentDescription.TV_HISTORY,
            R.drawable.ic_me_history,
        ),
        WISH_LIST(
            R.string.account_me_brief_title_wishlist,
            AccountContentDescription.TV_WISH_LIST,
            R.drawable.ic_me_wishlist,
        ),
        LIKES(
            R.string.pandakit_mepage_like_entrance,
            AccountContentDescription.TV_LIKES,
            R.drawable.ic_me_liked_normal,
        ),
    }

    /**
     * Built per instance at construction. LIKES is appended last only when the locale is Chinese,
     * which gives four entries; otherwise there are three.
     */
    val enabledTypes = mutableListOf(Type.COLLECTION, Type.HISTORY, Type.WISH_LIST).apply {
        if (LocaleUtil.isChinese) {
            add(Type.LIKES)
        }
    }

    fun animationState(type: Type) = animationStates[type]

    fun reminderState(type: Type) = reminderStates[type]

    /**
     * The placeholder check comes first, so a placeholder LIKES icon still gets the extra-small,
     * fit, untinted style.
     */
    fun iconStyle(type: Type, isPlaceholder: Boolean): Triple<Dp, ContentScale, ColorFilter?> {
        val size: Dp
        val contentScale: ContentScale
        val colorFilter: ColorFilter?
        when {
            isPlaceholder -> {
                size = icon_Size_XS
                contentScale = ContentScale.Fit
                colorFilter = null
            }

            type == Type.LIKES -> {
                size = icon_Size
                contentScale = ContentScale.Crop
                colorFilter = null
            }

            else -> {
                size = 36.dp
                contentScale = ContentScale.Fit
                // Multiplying by near-white only slightly darkens the icon and does not recolor
                // it.
                colorFilter =
                    ColorFilter.tint(
                        color = Color(0xFFF9F9F9),
                        blendMode = BlendMode.Multiply
                    )
            }
        }
        return Triple(size, contentScale, colorFilter)
    }
}
