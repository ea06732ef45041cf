/*
 * Reports the app's current locale as a language change from the settings source to the given
 * event.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.pandakit.events.SettingEvent

object ApplyLocaleSettingAction {
    fun applyLocaleSetting(event: SettingEvent) =
        event.onChangeLanguage(SettingEvent.Source.Setting, LocaleUtil.currentLocale)
}
