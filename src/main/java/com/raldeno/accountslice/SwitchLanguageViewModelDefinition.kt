package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.SwitchLanguageViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val SwitchLanguageViewModelDefinition: Definition<SwitchLanguageViewModel> = {
    SwitchLanguageViewModel()
}
