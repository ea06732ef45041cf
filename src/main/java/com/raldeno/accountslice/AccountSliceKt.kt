/*
 * Registers Koin factories for the account slice's view models, so that screens can obtain them
 * through Koin's view-model injection. Each `get()` resolves one constructor argument from the
 * Koin graph when the view model is first created, not when the module loads.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.fragments.pid.PidFormFragmentArgs
import com.raldeno.accountslice.viewmodels.AccountViewModel
import com.raldeno.accountslice.viewmodels.AddressViewModel
import com.raldeno.accountslice.viewmodels.CountryViewModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerViewModel
import com.raldeno.accountslice.viewmodels.FfidViewModel
import com.raldeno.accountslice.viewmodels.InAppMessageCenterViewModel
import com.raldeno.accountslice.viewmodels.InfoAndPwdViewModel
import com.raldeno.accountslice.viewmodels.PidFormViewModel
import com.raldeno.accountslice.viewmodels.PidListViewModel
import com.raldeno.accountslice.viewmodels.ReferralDashboardViewModel
import com.raldeno.accountslice.viewmodels.ReferralRewardsViewModel
import com.raldeno.accountslice.viewmodels.ReferralViewModel
import com.raldeno.accountslice.viewmodels.SwitchLanguageViewModel
import com.raldeno.pandakit.navigations.PidListParameter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The module must be loaded into Koin before any of these view models is requested.
 */
val accountSliceModule: Module = module {
    viewModel { AddressViewModel(get(), get()) }
    viewModel { CountryViewModel(get()) }
    viewModel { InfoAndPwdViewModel(get(), get(), get()) }
    // Each of these eight `get()` calls needs a matching definition in some loaded module; a
    // missing one fails only when this view model is created.
    viewModel { AccountViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ReferralViewModel(get(), get()) }
    // The fragment arguments are passed in as the first definition parameter.
    viewModel { (args: PidFormFragmentArgs) -> PidFormViewModel(args, get(), get()) }
    // The caller must supply a `PidListParameter` through `parametersOf`; resolving without it
    // throws at creation.
    viewModel { (parameter: PidListParameter) -> PidListViewModel(parameter) }
    // Takes no dependencies, so this definition needs nothing else registered.
    viewModel { SwitchLanguageViewModel() }
    viewModel { ReferralDashboardViewModel(get(), get()) }
    viewModel { ReferralRewardsViewModel(get(), get(), get()) }
    viewModel { FavoriteDesignerViewModel(get()) }
    viewModel { FavoriteDesignerPageViewModel(get(), get()) }
    viewModel { FfidViewModel() }
    viewModel { InAppMessageCenterViewModel(get()) }
}
