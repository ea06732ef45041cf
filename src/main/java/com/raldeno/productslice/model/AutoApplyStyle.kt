/*
 * Two visual styles for an auto-apply promotion. Each has optional text, start and end colors and
 * a background icon shown at a small alpha.
 */
package com.raldeno.productslice.model

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.productslice.R

enum class AutoApplyStyle(
    val textColor: Color? = null,
    val startColor: Color? = null,
    val endColor: Color? = null,
    val bgIcon: Int,
    val bgIconAlpha: Float
) {
    CampaignStyle(
        bgIcon = R.drawable.ic_promotion_percentageoff,
        bgIconAlpha = 0.05f
    ),
    NormalStyle(
        textColor = text1,
        startColor = fill6,
        endColor = fill6,
        bgIcon = R.drawable.ic_promotion_giveback,
        bgIconAlpha = 0.02f
    );

    /**
     * Null for CampaignStyle, which sets no textColor. For NormalStyle it is text1 at alpha 0.02.
     */
    val bgIconColor = textColor?.copy(alpha = bgIconAlpha)
}
