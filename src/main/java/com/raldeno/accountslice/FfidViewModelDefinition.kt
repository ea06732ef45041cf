package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.FfidViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val FfidViewModelDefinition: Definition<FfidViewModel> = {
    FfidViewModel()
}
