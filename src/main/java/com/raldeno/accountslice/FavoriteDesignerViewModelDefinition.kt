package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.FavoriteDesignerViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val FavoriteDesignerViewModelDefinition: Definition<FavoriteDesignerViewModel> = {
    FavoriteDesignerViewModel(get())
}
