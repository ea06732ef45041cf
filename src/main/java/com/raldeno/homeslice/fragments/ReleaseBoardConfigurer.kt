/*
 * Copies a release-board model's title, description, image, CTA text and CTA style onto the
 * prompt's configs before the prompt is shown.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.pandakit.content.models.NewFeatureReleaseBoardModel

class ReleaseBoardConfigurer(
    private val model: NewFeatureReleaseBoardModel
) : (PromptFragment.PromptConfigs) -> Unit {
    override fun invoke(it: PromptFragment.PromptConfigs) {
        it.title = model.title
        it.messageGravity = 3
        it.message = model.descriptionText
        // The model's pixel padding is applied as extra line spacing for the message, not as view
        // padding.
        it.lineSpacingAdd = model.paddingPx
        it.coverUrl = model.imageSource
        it.positiveBtnString = model.ctaText
        // The cover style is always CUSTOM and does not depend on the model.
        it.coverStyle = PromptFragment.CoverStyle.CUSTOM
        it.ctaStyle = model.ctaStyle
    }
}
