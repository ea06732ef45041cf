package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.CountryViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val CountryViewModelDefinition: Definition<CountryViewModel> = {
    CountryViewModel(get())
}
