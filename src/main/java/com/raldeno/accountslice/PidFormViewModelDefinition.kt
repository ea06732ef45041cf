package com.raldeno.accountslice

import com.raldeno.accountslice.fragments.pid.PidFormFragmentArgs
import com.raldeno.accountslice.viewmodels.PidFormViewModel
import org.koin.core.definition.Definition

/**
 * The fragment arguments are the first definition parameter.
 */
internal val PidFormViewModelDefinition: Definition<PidFormViewModel> = { parameters ->
    PidFormViewModel(parameters.get<PidFormFragmentArgs>(), get(), get())
}
