package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.AccountViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val AccountViewModelDefinition: Definition<AccountViewModel> = {
    AccountViewModel(get(), get(), get(), get(), get(), get(), get(), get())
}
