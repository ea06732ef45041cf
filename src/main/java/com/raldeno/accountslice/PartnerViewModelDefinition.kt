package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.PartnerViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val PartnerViewModelDefinition: Definition<PartnerViewModel> = {
    PartnerViewModel(get())
}
