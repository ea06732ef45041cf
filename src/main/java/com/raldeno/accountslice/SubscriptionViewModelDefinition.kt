/*
 * Koin definition that builds SubscriptionViewModel, with get() resolving subscriptionRepository
 * by its parameter type from the scope.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.SubscriptionViewModel
import org.koin.core.definition.Definition

internal val SubscriptionViewModelDefinition: Definition<SubscriptionViewModel> = {
    SubscriptionViewModel(
        subscriptionRepository = get(),
    )
}
