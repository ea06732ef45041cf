package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.FavoriteDesignerPageViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val FavoriteDesignerPageViewModelDefinition: Definition<FavoriteDesignerPageViewModel> = {
    FavoriteDesignerPageViewModel(get(), get())
}
