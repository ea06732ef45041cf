package com.raldeno.productslice.analytics

/**
 * rawValue is the string recorded for each way the recommendation is closed.
 */
internal enum class ATBRecommendationCloseType(val rawValue: String) {
    /**
     * Click the CTA button
     */
    CTA_BUTTON("button"),

    /**
     * Click the close button
     */
    CLICK_CLOSE("click close"),

    /**
     * Click the blank area
     */
    BLANK("blank")
}
