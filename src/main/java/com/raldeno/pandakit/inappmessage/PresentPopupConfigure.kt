/*
 * Copies the seven captured cover, text, style and button values onto a given
 * PromptFragment.PromptConfigs each time it is invoked.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.appkit.ui.fragments.PromptFragment

internal class PresentPopupConfigure(
    private val coverUrl: String?,
    private val coverStyle: PromptFragment.CoverStyle,
    private val title: String?,
    private val message: String?,
    private val ctaStyle: PromptFragment.CTAStyle,
    private val positiveBtnString: String?,
    private val negativeBtnString: String?
) : Function1<PromptFragment.PromptConfigs, Unit> {
    /**
     * Every field is assigned, nulls included, so any value already set on configs is replaced
     * rather than kept.
     */
    override operator fun invoke(configs: PromptFragment.PromptConfigs) {
        configs.coverUrl = coverUrl
        configs.coverStyle = coverStyle
        configs.title = title
        configs.message = message
        configs.ctaStyle = ctaStyle
        configs.positiveBtnString = positiveBtnString
        configs.negativeBtnString = negativeBtnString
    }
}
