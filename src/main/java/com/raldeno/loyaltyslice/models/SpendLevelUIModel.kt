/*
 * Builds the display model for a spend-toward-tier card. It turns current, pending and total spend
 * into the angles, dot position and label margins of a half-circle gauge, and adds tier colors,
 * animation delays and text. The companion map fills the constructor from a SpendLevel, and all
 * geometry is computed once, in declaration order, during construction. isTierHidden and
 * previousTierInfo can change, so the tier getters read them on every access. Tier status and the
 * lifecycle label are lazy and fixed on first read.
 */
package com.raldeno.loyaltyslice.models

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.screenWidth
import com.raldeno.appservice.marketing.LifecycleStatus
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.uimodel.AccessTierStatus
import com.raldeno.pandakit.utils.BronzeTierInfo
import com.raldeno.pandakit.utils.UserTierInfo
import com.raldeno.pandakit.utils.tierStatusWithGeneral
import com.raldeno.pandakit.utils.tierStatusWithLifeCycle
import com.raldeno.pandakit.utils.totalValue
import com.raldeno.pandakit.utils.roundFormatLabel
import com.raldeno.pandakit.utils.toPriceString
import com.raldeno.pandakit.utils.toPriceWithoutCurrency
import java.math.RoundingMode
import kotlin.math.cos
import kotlin.math.sin
import org.joda.time.DateTime

data class SpendLevelUIModel(
    val currentValue: Double,
    val pendingValue: Double,
    val totalValue: Double,
    val startDate: DateTime?,
    val endDate: DateTime?,
    val lifecycleStatuses: List<LifecycleStatus>?,
    var previousTierInfo: UserTierInfo?,
    val currentTierInfo: UserTierInfo?,
    val textColor: Color = Color(colorInt(R.color.text3)),
    val topMargin: Float = 50.dp2px,
    val lineWidth: Float = 4.dp2px,
    val currentDotRadius: Float = 3.dp2px,
    val currentStartAngle: Float = 180f,
    val height: Int = dimen(R.dimen.view_spend_level_height),
    val arcAlpha: Float = 0.7f,
    val isTierUpgraded: Boolean = false,
    val spendLevel: SpendLevel,
) : AccessUIModel(layoutRes = R.layout.view_spend_level) {

    var isTierHidden = false
    var isTierUpdated = false

    /**
     * Hiding the tier skips previousTierInfo. With no tier info at all, the result falls back to
     * BronzeTierInfo.
     */
    val tierInfo: UserTierInfo
        get() = if (isTierHidden) {
            currentTierInfo ?: BronzeTierInfo
        } else {
            previousTierInfo ?: currentTierInfo ?: BronzeTierInfo
        }

    val tierDrawable: Drawable? get() = drawable(tierInfo.accessLogoResId)
    /**
     * Computed once on first read. An upgrade wins over the lifecycle-based status, which wins
     * over the general status.
     */
    private val _tierStatus by lazy {
        if (isTierUpgraded) {
            AccessTierStatus.UPGRADE_SUCCESS
        } else {
            spendLevel.tierStatusWithLifeCycle
                ?: spendLevel.tierStatusWithGeneral
        }
    }
    val tierStatus: AccessTierStatus get() = _tierStatus
    /**
     * Reading this forces _tierStatus, because the label is derived from it.
     */
    private val _lifecycleLabel by lazy {
        spendLevel.getLifecycleLabel(tierStatus)
    }
    val lifecycleLabel: List<String> get() = _lifecycleLabel
    val tierAccentColor get() = colorInt(tierInfo.primaryColor)
    val tierLabelColor get() = colorInt(tierInfo.darkColor)
    val tierBorderColor get() = colorInt(tierInfo.lightColor)

    /**
     * With an upgrade the three delays are 600, 1000 and 1600. Without one they are 0, 400 and
     * 1000.
     */
    val firstDelay = if (isTierUpgraded) 600 else 0
    val secondDelay = (firstDelay + 400).toLong()
    val thirdDelay = (firstDelay + (400 + 200) + 400).toLong()

    /** animation */
    private val arcRadius: Float = 120.dp2px // Radius of the arc
    private val gapLength: Float =
        (lineWidth / 2) + 2.dp2px + currentDotRadius // Length of the gap between current value and potential value
    private val currentRatio: Float =
        if (totalValue <= 0) 0f else (currentValue / totalValue).toFloat()
    private val pendingRatio: Float =
        if (totalValue <= 0) 0f else (pendingValue / totalValue).toFloat()
    private val currentSweepAngle: Float =
        if (currentValue > totalValue) 180f else currentRatio * 180f // Calculate the sweep angle for the current value segment
    val arcWidth = arcRadius * 2
    val arcCenterX = ((screenWidth() - arcWidth) / 2).toFloat()
    /**
     * Converts the gap's arc length to degrees as length / (π·r) · 180, so a gap of half the
     * semicircle's length would be 90°.
     */
    private val gapAngle = (gapLength / (Math.PI.toFloat() * arcRadius)) * 180f // Gap angle
    val startAngle: Float = 180f
    /**
     * Example: current 50 of total 100 gives a 90° sweep, so endAngle is 270 plus gapAngle, capped
     * at 360, where the semicircle ends.
     */
    val endAngle =
        (startAngle + currentSweepAngle + gapAngle).coerceAtMost(360f) // Angle at which the first sweep (currentValue) ends

    val pendingStartAngle =
        (currentSweepAngle - gapAngle).coerceAtLeast(0f) // Start angle for the potential value segment

    /**
     * Can be negative when the pending share is smaller than the gap; pendingSweep clamps it.
     */
    private val pendingSweepAngle = (pendingRatio * 180f) - gapAngle
    /**
     * Keeps the pending arc inside the semicircle. Example: a pending ratio of 0.8 gives 144 minus
     * the gap, and with endAngle 280 that is cut to 80.
     */
    val pendingSweep = run {
        when {
            pendingSweepAngle <= 0 -> 0f
            endAngle + pendingSweepAngle > 360f -> 360f - endAngle
            else -> pendingSweepAngle
        }
    }
    val totalText = totalValue.toPriceString(fractionDigits = FractionDigits.ZERO)
    val zeroPriceText = 0.0.toPriceString(fractionDigits = FractionDigits.ZERO)


    /** dot + label */
    private val currentAngleRadians =
        ((currentSweepAngle / 180f) * Math.PI).toFloat() // Convert currentSweepAngle to radians
    /**
     * The circle's center is (arcCenterX + r, topMargin + r). An angle of 0 puts the dot at the
     * left end, π/2 at the top and π at the right end, because y decreases upward.
     */
    val arcEndpoint = Offset(
        x = arcCenterX + arcRadius - (arcRadius * cos(currentAngleRadians)), // Circle center X + x position
        y = topMargin + arcRadius - (arcRadius * sin(currentAngleRadians))   // Circle center Y + y position
    )
    val isPastHalfway = currentValue >= totalValue / 2
    private val labelOffsetX = 6.dp2px + currentDotRadius
    private val labelOffsetY = 4.dp2px + currentDotRadius
    /**
     * The distance from the dot to the view's bottom edge, pushed down by labelOffsetY.
     */
    private val labelMarginBottom =
        (height - arcEndpoint.y + labelOffsetY).toInt()
    /**
     * Past halfway, the first value is an offset to the right of the dot. Otherwise the third
     * value is the distance from the dot to the screen's right edge, so the label sits on the
     * dot's left.
     */
    val labelMargin: Margin
        get() = if (isPastHalfway) Margin(
            (arcEndpoint.x + labelOffsetX).toInt(),
            0,
            0,
            labelMarginBottom
        ) else Margin(
            0,
            0,
            (screenWidth() - arcEndpoint.x + labelOffsetX).toInt(),
            labelMarginBottom
        )

    val formattedEndDate = endDate.roundFormatLabel()
    fun currentLabel(currentValue: Double = this.currentValue): String{
        // Returns empty when the stored currentValue truncates to 0 or less, or has reached
        // totalValue. The check reads the stored value even when another amount is passed in for
        // display.
        return if(this.currentValue.toInt() <= 0 || this.currentValue >= totalValue){
            ""
        }else{
            buildString {
                append(localizedString(R.string.loyalty_access_landing_card_module_current_spend))
                appendLine()
                append(currentValue.toPriceWithoutCurrency())
            }
        }
    }
    fun pendingLabel(pendingValue: Double = this.pendingValue): String{
        return buildString {
            append(localizedString(R.string.loyalty_access_landing_card_module_pending_spend))
            append(" ")
            // FLOOR rounding shows 99.9 as 99, so pending spend is never rounded up.
            append(pendingValue.toPriceString(fractionDigits = FractionDigits.ZERO,roundingMode = RoundingMode.FLOOR))
        }
    }

    companion object {
        /**
         * Pending spend comes from potentialValue. tierInfo defaults to UserTierInfo.get(), and
         * every visual parameter keeps its constructor default.
         */
        fun map(
            spendLevel: SpendLevel,
            isTierUpgraded: Boolean,
            previousTierInfo: UserTierInfo?,
            tierInfo: UserTierInfo? = UserTierInfo.get(),
        ): SpendLevelUIModel {
            val currentValue = spendLevel.currentValue
            val pendingValue = spendLevel.potentialValue
            val totalValue = spendLevel.totalValue

            return SpendLevelUIModel(
                currentValue = currentValue,
                pendingValue = pendingValue,
                totalValue = totalValue,
                startDate = spendLevel.startDate,
                endDate = spendLevel.endDate,
                lifecycleStatuses = spendLevel.lifecycleStatuses,
                previousTierInfo = previousTierInfo,
                currentTierInfo = tierInfo,
                isTierUpgraded = isTierUpgraded,
                spendLevel = spendLevel
            )

        }
    }
}
