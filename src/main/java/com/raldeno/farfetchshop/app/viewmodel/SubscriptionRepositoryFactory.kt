/*
 * A factory function object that builds a new SubscriptionRepository each time it is invoked.
 */
package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.appservice.subscription.SubscriptionRepository

internal object SubscriptionRepositoryFactory : () -> SubscriptionRepository {
    override fun invoke(): SubscriptionRepository {
        return SubscriptionRepository()
    }
}
