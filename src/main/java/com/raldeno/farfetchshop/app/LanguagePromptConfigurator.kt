/*
 * Fills a two-button prompt config that asks the user to confirm switching to a given language.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.LanguageUtil
import com.raldeno.pandakit.utils.desc

class LanguagePromptConfigurator(private val language: Language) {
    fun configureLanguagePrompt(builder: PromptFragment.PromptConfigs) {
        builder.ctaStyle = PromptFragment.CTAStyle.DUO
        // The title names the language that is active now, read from LanguageUtil when this runs.
        builder.title = localizedString(R.string.pandakit_language_change_notification_title, LanguageUtil.currentLanguage.desc)
        // The message names the target language held by this configurator, so the two can differ.
        builder.message = localizedString(R.string.pandakit_language_change_notification_content, language.desc)
        builder.positiveBtnRes = R.string.pandakit_language_change_notification_confirm
        builder.negativeBtnRes = R.string.pandakit_language_change_notification_cancel
    }
}
