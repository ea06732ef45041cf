package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.CreditViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val CreditViewModelDefinition: Definition<CreditViewModel> = {
    CreditViewModel(get())
}
