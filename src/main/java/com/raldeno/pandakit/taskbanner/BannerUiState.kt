package com.raldeno.pandakit.taskbanner

/**
 * Ui state for banner card
 *
 * @param title title of the banner card
 * @param imageUrl image url of the banner card
 * @param description description text of the banner card
 * @param ctaText text of the call to action button
 */
open class BannerUiState(
    open val tag: String?,
    open val title: String?,
    open val imageUrl: String?,
    open val description: String?,
    open val ctaText: String? = null
)
