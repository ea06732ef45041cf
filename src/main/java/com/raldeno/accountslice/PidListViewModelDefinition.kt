package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.PidListViewModel
import com.raldeno.pandakit.navigations.PidListParameter
import org.koin.core.definition.Definition

/**
 * Callers pass the PidListParameter through parametersOf.
 */
internal val PidListViewModelDefinition: Definition<PidListViewModel> = { parameters ->
    PidListViewModel(parameters.get<PidListParameter>())
}
