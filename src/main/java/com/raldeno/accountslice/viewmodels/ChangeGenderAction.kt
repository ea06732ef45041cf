package com.raldeno.accountslice.viewmodels

import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.events.SettingEvent

/**
 * Stores everything necessary to perform a change of gender action.
 */
internal class ChangeGenderAction(
    private val gender: GenderType
) {
    /**
     * Changes the gender through the [setting].
     */
    fun applyGender(setting: SettingEvent) {
        // The source is always Setting, so every change made here is reported as coming from
        // settings.
        setting.onChangeClientGender(SettingEvent.Source.Setting, gender)
    }
}
