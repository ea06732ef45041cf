/*
 * Extension helpers that turn account data into UI inputs: tier names, item keys, skin-based
 * backgrounds and tints, and reward grid rows. Skin choices switch on AppSkin and fall back to
 * defaults for null or other skins. isDarkTint and tintColor read the current user from
 * accountRepo, so their results change with sign-in state. toRewardItemModels splits campaign
 * items into rows of two and may append a video row.
 */
@file:JvmName("AccountItemModelKt")

package com.raldeno.accountslice.models

import androidx.compose.ui.graphics.Color
import com.raldeno.accountslice.R
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.utils.tierName

private const val PLACEHOLDER_TEXT = "-"

/**
 * Bronze uses its own access-specific string; every other tier uses tierName.
 */
val UserTier.accessTierName
    get() = when (this) {
        UserTier.BRONZE -> localizedString(R.string.pandakit_access_level_title_bronze_cn)
        else -> this.tierName
    }

/**
 * The key is the runtime subclass's simple name, so all instances of one subclass share the same
 * key.
 */
val AccountItemModel.itemKey: ContentItemKey
    get() = ContentItemKey(this::class.java.simpleName)

val AppSkin?.nonAccessBg: Int
    get() = when (this) {
        AppSkin.PRIMARY -> R.drawable.non_access_bg_primary
        AppSkin.SECONDARY -> R.drawable.non_access_bg_secondary
        else -> R.drawable.non_access_bg
    }

/**
 * Gives a two-color gradient paired with a star background drawable; other skins get null to null.
 */
val AppSkin?.starSkinBg: Pair<List<Color>?, Int?>
    get() = when (this) {
        AppSkin.PRIMARY -> listOf(
            Color(0xFF2C79C1),
            Color(0xFFCCEDFF)
        ) to R.drawable.bg_star_primary
        AppSkin.SECONDARY -> listOf(
            Color(0xFFDEDACC),
            Color(0xFFFEFEFE)
        ) to R.drawable.bg_star_secondary
        else -> null to null
    }

val SocialCommerceItem.toImageTitleUiState: ImageTitleUiState
    get() = ImageTitleUiState(
        title,
        iconResId,
        contentDescription = contentDescription
    )

private var KeyValueStore.clickedAffiliateItems by KeyValueStoreDelegate<Set<String>?>()

// Only a signed-in user with an access tier gets a tint decision; otherwise null.
internal val AppSkin?.isDarkTint: Boolean?
    get() = accountRepo.user?.takeIf { it.tier != UserTier.NONE }?.let { this == AppSkin.SECONDARY }

fun AppSkin?.tintColor(defaultColor: Color): Color {
    // Only an explicit true picks fill1; false and null both keep the default color.
    return if (isDarkTint == true) fill1 else defaultColor
}

fun List<Campaign.Item>.toRewardItemModels(hasNonAccessVideo: Boolean): List<List<RewardItemModel>> {
    // flatIndex keeps each item's position in the original list across chunking.
    return mapIndexed { index, item ->
        RewardItemModel(
            item.title,
            item.link,
            item.icon?.image?.getSource(),
            flatIndex = index
        )
    }.chunked(2).toMutableList().apply {
        // The video entry sits alone in its own last row, and its flatIndex equals the item count;
        // for example, five items give rows [0,1], [2,3], [4] and then [5].
        if (hasNonAccessVideo) {
            this.add(
                listOf(
                    RewardItemModel(
                        localizedString(R.string.account_non_access_card_video),
                        image = R.drawable.ic_non_access_video,
                        isVideo = true,
                        size = 25 to 26,
                        flatIndex = this@toRewardItemModels.size
                    )
                )
            )
        }
    }.toList()
}
