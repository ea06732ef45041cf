package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.FeedbackCollectionViewModel
import org.koin.core.definition.Definition

/**
 * The same construction as the view model definition in accountSliceModule.
 */
internal val FeedbackCollectionViewModelDefinition: Definition<FeedbackCollectionViewModel> = {
    FeedbackCollectionViewModel(get(), get())
}
