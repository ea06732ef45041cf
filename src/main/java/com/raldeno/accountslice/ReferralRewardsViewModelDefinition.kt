package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.ReferralRewardsViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val ReferralRewardsViewModelDefinition: Definition<ReferralRewardsViewModel> = {
    ReferralRewardsViewModel(get(), get(), get())
}
