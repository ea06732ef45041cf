package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.InfoAndPwdViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val InfoAndPwdViewModelDefinition: Definition<InfoAndPwdViewModel> = {
    InfoAndPwdViewModel(get(), get(), get())
}
