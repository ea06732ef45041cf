package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.ReferralDashboardViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val ReferralDashboardViewModelDefinition: Definition<ReferralDashboardViewModel> = {
    ReferralDashboardViewModel(get(), get())
}
