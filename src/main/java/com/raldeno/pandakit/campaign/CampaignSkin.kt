/*
 * Holds a campaign's visual theme and activity window, and derives a gradient text style for
 * promotion labels from its colour and alpha fields. Activity is checked against the current time
 * on every read, while the gradient style is built once, when the object is created.
 */
package com.raldeno.pandakit.campaign

import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.utils.combineAlpha
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.R
import com.raldeno.pandakit.content.models.Media
import org.joda.time.DateTime

data class CampaignSkin(
    val isActive: Boolean?,
    val startDate: DateTime?,
    val endDate: DateTime?,
    val themeColor: String?,
    val homeBackgroundImage: Media?,
    val promoStartColor: String?,
    val promoStartAlpha: Int?,
    val promoEndColor: String?,
    val promoEndAlpha: Int?
) : BWCustomizable {

    /**
     * True only when flagged active, both dates are set, and now lies between them with both ends
     * inclusive.
     */
    val isCurrentlyActive: Boolean
        get() = isActive == true && startDate != null && endDate != null
                && DateTime.now().let { it >= startDate && it <= endDate }

    /**
     * Null unless both promo colours and the theme colour are present, or when building the style
     * throws.
     */
    val gradientSpanStyle: GradientSpanStyle? = if (promoStartColor != null
        && promoEndColor != null
        && themeColor != null
    ) {
        // Alphas are percentages divided by 100: an alpha of 50 becomes 0.5F, and a missing alpha
        // counts as 100, giving 1.0F.
        val defaultAlpha = 100
        try {
            val startColor = combineAlpha(promoStartColor,
                (promoStartAlpha ?: defaultAlpha) / 100F
            )
            val endColor = combineAlpha(promoEndColor,
                (promoEndAlpha ?: defaultAlpha) / 100F
            )
            val textColor = combineAlpha(themeColor)
            GradientSpanStyle(
                startColor = startColor,
                endColor = endColor,
                textColor = textColor,
                paddingHorizontal = dimen(R.dimen.spacing_XS)
            )
        } catch (e: Exception) {
            // Any exception from the colour conversion or style creation is logged and turns the
            // style into null instead of failing construction.
            Logger.error("Fail to get promotion span", e)
            null
        }
    } else null
}
