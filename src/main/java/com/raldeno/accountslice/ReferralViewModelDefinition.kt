package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.ReferralViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val ReferralViewModelDefinition: Definition<ReferralViewModel> = {
    ReferralViewModel(get(), get())
}
