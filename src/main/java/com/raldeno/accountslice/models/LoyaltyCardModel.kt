/*
 * Builds the view state for a loyalty spend card from an optional SpendLevel, the signed-in user
 * in accountRepo and the current AppSkin in starSkin. Numeric and flag fields are computed once at
 * construction from those inputs. The colour and drawable getters read starSkin.value on each
 * call, so they follow skin changes. getMessage picks the card's caption from the progress values,
 * the tier and the deadline, and uses getTextColor for its highlighted parts.
 */
package com.raldeno.accountslice.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.utils.annotatedString
import com.raldeno.pandakit.utils.getDeadline
import com.raldeno.pandakit.utils.remainingAccessDays
import com.raldeno.pandakit.utils.totalValue
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isLastMonth
import com.raldeno.pandakit.utils.isPCTier
import com.raldeno.pandakit.utils.currentTier
import com.raldeno.pandakit.utils.toPriceString
import kotlinx.coroutines.flow.StateFlow
import java.math.RoundingMode

/**
 * Being a data class, equality and copy cover only spendLevel and starSkin; every other property
 * is recomputed from them and from accountRepo when an instance is made.
 */
data class LoyaltyCardModel(
    val spendLevel: SpendLevel? = null,
    val starSkin: StateFlow<AppSkin?>,
) {
    /**
     * Read once here, so a later change of accountRepo.user is not reflected until a new model is
     * built.
     */
    val accessUser = accountRepo.user.isAccessUser
    private val spent = spendLevel?.currentValue ?: 0.0
    private val pending = spendLevel?.potentialValue ?: 0.0
    private val threshold = spendLevel?.minimumValue ?: 0.0
    private val totalValue = spendLevel?.totalValue ?: 0.0
    /**
     * Share of the total already spent, capped at 1.0; for example, spent 300 of a total of 200
     * gives 1.5, shown as 1.0. A zero total gives 0.0 and so avoids dividing by zero.
     */
    val progress = if (totalValue > 0.0) (spent / totalValue).coerceAtMost(1.0) else 0.0
    /**
     * Same ratio with the pending amount added, so the card can show where the spend would land.
     */
    val projectedProgress = if (totalValue > 0.0) (
        (spent + pending) / totalValue
        ).coerceAtMost(1.0) else 0.0
    /**
     * A null day count is treated as 0, so it takes the first branch; there any user not on
     * BRONZE, including a null user or tier, is at risk when spent plus pending is below the
     * minimum.
     */
    val atRisk = if ((spendLevel?.remainingAccessDays ?: 0) <= 90) {
        (accountRepo.user?.tier != UserTier.BRONZE) && (spent + pending < threshold)
    } else {
        false
    }
    val accessWithoutSpend = accessUser && spendLevel == null
    val backgroundColor = if (spendLevel == null) fill1 else fillBg
    val rtl = LocaleUtil.isChinese
    val placeholder = spendLevel?.tier == PLACEHOLDER_TIER

    /**
     * Returns null without a spend level; both amounts are floored to whole units, and the "/
     * total" part is passed to annotatedString with the text colour and a copy at 40% alpha.
     */
    private fun archivedTitle() = spendLevel?.let {
        val completed =
            "${(it.currentValue).toPriceString(fractionDigits = FractionDigits.ZERO, roundingMode = RoundingMode.FLOOR)} "
        val totalValue = "/ ${
            it.totalValue.toPriceString(fractionDigits = FractionDigits.ZERO, roundingMode = RoundingMode.FLOOR)
        }"
        "${localizedString(R.string.account_access_level_archived_title, completed + totalValue)}".annotatedString(
            totalValue,
            getTextColor(),
            getTextColor().copy(alpha = 0.4f)
        )
    }

    /**
     * Only an explicit isDarkTint of true selects the dark background; a null skin or flag gives
     * the default one.
     */
    fun getDueDateDrawable(): Int {
        return starSkin
            .value
            ?.takeIf { it.isDarkTint == true }
            ?.let {
                R.drawable.bg_due_date_dark
            } ?: R.drawable.bg_due_date
    }

    /**
     * Uses the first colour of the skin's starSkinBg pair, then the first tier gradient colour,
     * and falls back to the platinum colour resource when neither exists.
     */
    fun getStarSkinColor(): Color {
        return (starSkin
            .value
            ?.starSkinBg
            ?.first
            ?: getGradientColors())
            ?.first()
            ?: Color(colorInt(R.color.bg_access_platinum))
    }

    fun getTintColor(): Color {
        return starSkin.value.tintColor(fill6)
    }

    fun getTextColor(): Color {
        return starSkin.value.tintColor(fillBg)
    }

    /**
     * Returns null with no spend level, or when the user or tier is null or not one of the five
     * tiers listed.
     */
    fun getGradientColors(): List<Color>? {
        if (spendLevel == null) return null

        val user = accountRepo.user
        return when (user?.tier) {
            UserTier.BRONZE -> listOf(Color(0xFFB1331F), Color(0xFFF88A79))
            UserTier.SILVER -> listOf(Color(0xFF4B4C4E), Color(0xFFB4B4B6))
            UserTier.GOLD -> listOf(Color(0xFF9C7D31), Color(0xFFD3B388))
            UserTier.PLATINUM -> listOf(Color(0xFF404040), Color(0xFF6B6C6E))
            UserTier.PRIVATE_CLIENT -> listOf(Color(0xFF222222), Color(0xFF4D4D4D))
            else -> null
        }
    }

    /**
     * Order matters: a placeholder returns null; full progress on a PC tier congratulates; a
     * projection below 0.7 or at 1.0 and above shows the archived title; otherwise the last month
     * gives the archived title on a PC tier or the new-tier congratulation, and earlier months
     * give a retain or upgrade prompt.
     */
    fun getMessage(): AnnotatedString? {
        if (placeholder) return null

        return if (progress >= 1.0 && isPCTier) {
            AnnotatedString(
                localizedString(R.string.account_access_level_pc_congrats_title)
            )
        } else if (projectedProgress < 0.7 || projectedProgress >= 1.0) {
            archivedTitle()
        } else if (projectedProgress >= 0.7) {
            if (spendLevel?.isLastMonth() == true) {
                if (isPCTier) {
                    archivedTitle()
                } else {
                    AnnotatedString(
                        localizedString(
                            R.string.account_access_level_pc_congrats_title_new,
                            currentTier?.accessTierName ?: ""
                        )
                    )
                }
            } else {
                // Each amount is truncated to Int before subtracting; for example, total 1000.0,
                // spent 400.9 and pending 350.5 give 1000 − 400 − 350 = 250.
                val total = "${
                    (
                        totalValue.toInt() - spent.toInt() - pending.toInt()
                        ).toDouble().toPriceString(fractionDigits = FractionDigits.ZERO, roundingMode = RoundingMode.FLOOR)
                }"
                val deadline = spendLevel?.getDeadline(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern) ?: ""
                if (isPCTier) {
                    "${localizedString(R.string.account_me_access_spend_retain, deadline, total)}".annotatedString(
                        total,
                        getTextColor()
                    )
                } else {
                    "${localizedString(R.string.account_me_access_spend_upgrade, deadline, total)}".annotatedString(
                        total,
                        getTextColor()
                    )
                }
            }
        } else null
    }

    companion object {
        const val PLACEHOLDER_TIER = "placeholder_tier"
    }
}
