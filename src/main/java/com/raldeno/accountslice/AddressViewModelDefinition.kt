package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.AddressViewModel
import org.koin.core.definition.Definition

/**
 * Both repositories come from get(), as in accountSliceModule.
 */
internal val AddressViewModelDefinition: Definition<AddressViewModel> = {
    AddressViewModel(get(), get())
}
