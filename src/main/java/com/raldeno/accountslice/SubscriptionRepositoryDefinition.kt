/*
 * Koin definition lambda constructing the SubscriptionRepository from the appservice subscription
 * package, with no dependencies.
 */
package com.raldeno.accountslice

import com.raldeno.appservice.subscription.SubscriptionRepository
import org.koin.core.definition.Definition

internal val SubscriptionRepositoryDefinition: Definition<SubscriptionRepository> = {
    SubscriptionRepository()
}
