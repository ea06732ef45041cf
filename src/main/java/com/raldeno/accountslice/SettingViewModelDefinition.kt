/*
 * Koin definition that builds SettingViewModel, with get() resolving skinRepo from the Koin scope.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.SettingViewModel
import org.koin.core.definition.Definition

internal val SettingViewModelDefinition: Definition<SettingViewModel> = {
    SettingViewModel(
        skinRepo = get()
    )
}
