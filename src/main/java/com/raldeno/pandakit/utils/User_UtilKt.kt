/*
 * Derives account values from the user held by accountRepo: ids, access checks, tier names and
 * order, phone prefixes and affiliate parameters. Most properties re-read accountRepo.user on
 * every access instead of caching it. Tier order follows the UserTier declaration order, so
 * nextTier and isUpgradedFrom change if that order changes. The progress drawable gives each of
 * its three colored layers a progress-bar id.
 */
package com.raldeno.pandakit.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.affiliate.AffiliateProfile
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.hasRestrictedBrandsBenefit
import com.raldeno.appservice.user.tier
import com.raldeno.pandakit.R

internal var EncryptedKeyValueStore.userTierMap: MutableMap<String, String>? by KeyValueStoreDelegate(mutableMapOf<String, String>())

/**
 * Turns the utm object into a JSON-style map through Moshi and converts non-string values with
 * toString. It is null when there is no user, affiliate or utm.
 */
val User?.affiliateToken: Map<String, String>?
    get() = this?.affiliate?.utm?.let {
        moshi.adapter(AffiliateProfile.Utm::class.java)
            .toJsonValue(it)
            .let { it as? Map<String, Any> }
            ?.mapValues { it.value as? String ?: it.value.toString() }
    }

val User.customerId: String
    get() = if (username.isNullOrBlank()) "g_$id" else id

val loggedInUserId: String
    get() = accountRepo.user?.run {
        if (username.isNullOrBlank()) ""
        else id
    } ?: ""

val User?.isAccessUser: Boolean
    get() = !this?.username.isNullOrBlank() && this?.tier != UserTier.NONE

val User?.isNonAccessUser: Boolean
    get() = (this != null && username.isNullOrBlank()) || this?.tier == UserTier.NONE

val UserTier?.isPCTier: Boolean
    get() = this == UserTier.PRIVATE_CLIENT

val UserTier.isCurrentTier: Boolean
    get() = this == currentTier

/**
 * Holds the tiers in declaration order, without NONE. nextTier indexes into this list.
 */
val tiers by lazy { UserTier.values().filter { it != UserTier.NONE } }

/**
 * Compares positions in the UserTier declaration order. It is false when tier is null or NONE.
 */
fun UserTier.isUpgradedFrom(tier: UserTier?): Boolean = tier != null &&
        tier != UserTier.NONE &&
        UserTier.values().indexOf(this) > UserTier.values().indexOf(tier)

val currentTier: UserTier?
    get() = accountRepo.user?.tier

/**
 * Returns [User.phoneNumber] (format "code-phone") when its code matches [code], otherwise "code-".
 */
fun User?.phoneNumber(code: String): String =
    this?.phoneNumber?.takeIf {
        // "86-5550100" with code 86 matches, ignoring case. "86-555-0100" splits into three parts,
        // so it falls back to "86-".
        val parts = it.split("-")
        parts.size == 2 && parts.first().equals(code, true)
    } ?: "$code-"

val isPCTier: Boolean
    get() = currentTier == UserTier.PRIVATE_CLIENT

val hasBirthday: Boolean
    get() = accountRepo.user?.dateOfBirth != null

// With no current tier the index is -1, so the first tier is returned.
val nextTier: UserTier?
    get() = tiers.getOrNull(tiers.indexOf(currentTier) + 1)

val UserTier.tierName: String?
    get() = when (this) {
        UserTier.SILVER -> R.string.pandakit_access_level_title_silver_cn
        UserTier.GOLD -> R.string.pandakit_access_level_title_gold_cn
        UserTier.PLATINUM -> R.string.pandakit_access_level_title_platinum_cn
        UserTier.PRIVATE_CLIENT -> R.string.pandakit_access_level_title_private_client_cn
        else -> null
    }?.localizedString()

val currentENTierName
    get() = when(currentTier) {
        UserTier.SILVER -> R.string.pandakit_final_sale_accesstier_silver.localizedString()
        UserTier.GOLD -> R.string.pandakit_final_sale_accesstier_gold.localizedString()
        UserTier.PLATINUM -> R.string.pandakit_final_sale_accesstier_platinum.localizedString()
        UserTier.PRIVATE_CLIENT -> R.string.pandakit_final_sale_accesstier_private_client.localizedString()
        UserTier.BRONZE -> R.string.pandakit_final_sale_accesstier_bronze.localizedString()
        else -> ""
    }

val UserTierInfo.progressDrawable: LayerDrawable
    get() = mapOf(
        android.R.id.background to getProgressItemDrawable(darkColor.colorInt(), needScale = false),
        android.R.id.secondaryProgress to getProgressItemDrawable(lightColor.colorInt()),
        android.R.id.progress to getProgressItemDrawable(R.color.fill_background.colorInt(), 1f)
    ).let { drawables ->
        LayerDrawable(drawables.values.toTypedArray())
            .apply {
                // mapOf keeps insertion order, so layer 0 gets background, layer 1
                // secondaryProgress and layer 2 progress.
                drawables.keys.forEachIndexed { index: Int, id: Int ->
                    setId(index, id)
                }
            }
    }

/**
 * Fills a rounded rectangle with the color at the given alpha. Scaled items are wrapped to scale
 * horizontally from the start edge, so their width follows the level that a progress bar sets.
 */
private fun getProgressItemDrawable(
    @ColorInt color: Int,
    opacity: Float = 0.7f,
    radius: Float = 2.dp2px,
    needScale: Boolean = true,
): Drawable {
    return GradientDrawable().run {
        cornerRadius = radius
        // The default opacity of 0.7 gives 178.5, which truncates to alpha 178.
        setColor(ColorUtils.setAlphaComponent(color, (255 * opacity).toInt()))
        if (needScale) ScaleDrawable(this, Gravity.START, 1f, 0f) else this
    }
}

val userId: String
    get() = accountRepo.user?.id.orEmpty()

val showExclusiveBrands: Boolean
    get() {
        // False when there is no user. Otherwise it needs the restricted-brands benefit and a tier
        // of GOLD, PLATINUM or PRIVATE_CLIENT.
        return accountRepo.user?.let { user ->
            user.hasRestrictedBrandsBenefit && user.tier in listOf(UserTier.GOLD, UserTier.PLATINUM, UserTier.PRIVATE_CLIENT)
        } ?: false
    }
