package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.InAppMessageCenterViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val InAppMessageCenterViewModelDefinition: Definition<InAppMessageCenterViewModel> = {
    InAppMessageCenterViewModel(get())
}
