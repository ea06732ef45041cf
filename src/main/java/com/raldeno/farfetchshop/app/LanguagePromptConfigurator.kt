package com.raldeno.farfetchshop.app

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.LanguageUtil
import com.raldeno.pandakit.utils.getDesc

class LanguagePromptConfigurator(private val language: Language) {
    fun configureLanguagePrompt(builder: PromptFragment.PromptConfigs) {
        builder.setCtaStyle(PromptFragment.CTAStyle.DUO)
        // The title reads LanguageUtil.currentLanguage at call time, not when this configurator
        // was created.
        builder.setTitle(localizedString(R.string.pandakit_language_change_notification_title, LanguageUtil.currentLanguage.getDesc()))
        // The message names the language given to the constructor.
        builder.setMessage(localizedString(R.string.pandakit_language_change_notification_content, language.getDesc()))
        builder.setPositiveBtnRes(R.string.pandakit_language_change_notification_confirm)
        builder.setNegativeBtnRes(R.string.pandakit_language_change_notification_cancel)
    }
}
