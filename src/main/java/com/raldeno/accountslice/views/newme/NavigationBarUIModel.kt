/*
 * Turns the scroll position (translationY), the refresh offset, the spend level and the skin into
 * colors, alphas, offsets and a title for the navigation bar. Every property except
 * currentUserTitle is computed once when an instance is built, so a state change needs a new
 * instance. translateColor drives the colors: when a spend level exists, it fades from the
 * top-of-page color to the scrolled color around thresholdValue. currentUserTitle reads the
 * account repository on each access.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.ui.graphics.Color
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.hasLoggedIn
import com.raldeno.accountslice.models.tintColor
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle as typographyTextStyle
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.LanguageUtil
import com.raldeno.pandakit.utils.UserTierInfo

data class NavigationBarUIModel(
    private val isArrowVisible: Boolean,
    private val spendLevel: SpendLevel?,
    private val translationY: Int,
    private val thresholdValue: Int,
    val indicatorOffset: Int,
    private val isRefreshing: Boolean,
    val unreadMsgCount: Int,
    val shouldShowStarBubble: Boolean,
    private val starSkin: AppSkin?,
) {
    /**
     * Read once at construction, so a later language change is not reflected here.
     */
    val isSimplifiedChinese = LanguageUtil.currentLanguage == Language.SIMPLIFIED_CHINESE
    val hasSpendLevel = spendLevel != null

    fun arrowVisible() = isArrowVisible

    /**
     * The bar shows the value of starSkin.tintColor(text3) near the top and text1 once scrolled
     * past the transition.
     */
    val arrowColor: Color = translateColor(
        text1 to starSkin.tintColor(text3)
    )

    fun spendLevel() = spendLevel

    /**
     * Without tier info this returns text3. With a star skin, both colors in the pair are text3,
     * so the result is also text3. Otherwise the tier's primary color is used near the top.
     */
    fun tierColor(): Color {
        UserTierInfo.get()?.let { solution ->
            val colorValue = colorInt(solution.primaryColor)
            return translateColor(
                text3 to if (starSkin != null) text3 else Color(colorValue)
            )
        }
        return text3
    }

    /**
     * Progress is scroll distance in units of 45dp: a translationY equal to 45dp in pixels gives
     * 1. It must stay declared above alpha and translationOffset, or they would read it before it
     * is set.
     */
    private val progress: Float = translationY / 45.dp2px

    /**
     * At rest alpha is 1. It falls linearly to 0.77 at progress 1, and the minOf keeps it from
     * going lower.
     */
    val alpha: Float = 1f - minOf(0.23f, 0.23f * progress)

    /**
     * The bar's own opacity while the list is pulled down: fully shown at rest, fading out as the
     * refresh indicator (indicatorOffset, in pixels) travels its first 30dp.
     */
    val indicatorAlpha: Float = (1f - indicatorOffset.toFloat() / delta30).coerceIn(0f, 1f)

    /**
     * The offset is 12dp at rest and shrinks to 0 at progress 1. maxOf stops it from going
     * negative beyond that point.
     */
    val translationOffset: Float = 12.dp2px * maxOf(0f, 1 - 1.0f * progress)

    val currentUserTitle: String
        get() {
            return if (hasLoggedIn) {
                // This is empty when there is no user or the user has no name.
                accountRepo.user?.name ?: ""
            } else {
                localizedString(R.string.account_register_or_login_title)
            }
        }

    /**
     * The pair's first value is the scrolled color and its second is the top color. Below the
     * threshold, the top color is used. Over the next delta20, it fades out: at thresholdValue +
     * delta20/2, alpha is 0.5. Over the following delta30, the scrolled color fades in. Negative
     * values, and offsets beyond both bands, get the scrolled color. copy replaces any alpha the
     * source color had.
     */
    private fun translateColor(pair: Pair<Color, Color>): Color {
        val reduce = pair.first
        val enlarge = pair.second
        if (hasSpendLevel && reduce != enlarge) {
            when {
                // Normal case
                translationY in 0 until thresholdValue -> return enlarge

                // Transition
                translationY < thresholdValue + delta20 && translationY >= thresholdValue -> {
                    val fraction = (translationY - thresholdValue).toFloat() / delta20
                    return enlarge.copy(alpha = minOf(1f, 1 - fraction))
                }

                // Stretch
                translationY >= thresholdValue + delta20 + delta30 || thresholdValue + delta20 > translationY -> {
                    return reduce
                }

                // Rebound
                else -> {
                    val fraction = (translationY - (thresholdValue + delta20)).toFloat() / delta30
                    return reduce.copy(alpha = minOf(1f, fraction))
                }
            }
        }
        return reduce
    }

    val textStyle = if (hasSpendLevel) typographyTextStyle.XL_Bold else typographyTextStyle.L_Bold

    /**
     * With a star skin, both colors are fillRed, so the fill never changes. Otherwise fillBg shows
     * near the top and turns to fillRed.
     */
    val fillColor: Color = translateColor(
        fillRed to if (starSkin != null) fillRed else fillBg
    )

    /**
     * The background turns opaque only after two delta20 bands past the threshold.
     */
    val backgroundColor: Color =
        if (translationY >= thresholdValue + delta20 + delta20) fillBg else Color.Transparent

    /**
     * Stays clear while refreshing. Otherwise it fades in over delta20 past the threshold: at
     * thresholdValue + delta20/2, alpha is 0.5.
     */
    val mask: Color = when {
        isRefreshing -> Color.Transparent
        translationY >= thresholdValue -> {
            fillBg.copy(alpha = minOf(
                1f,
                (translationY - thresholdValue).toFloat() / delta20
            ))
        }

        else -> Color.Transparent
    }

}
