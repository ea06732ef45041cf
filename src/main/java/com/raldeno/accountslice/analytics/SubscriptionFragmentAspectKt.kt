/*
 * Maps subscription types to the labels sent as exit interactions in analytics; any other type
 * falls back to its typeId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.pandakit.repos.SubscriptionType

val SubscriptionType.omniDesc: String
    get() = when (this) {
        SubscriptionType.EXCLUSIVE_INVITATIONS_AND_OFFERS -> "Exclusive Invitations"
        SubscriptionType.NEW_UPDATES -> "New Updates"
        SubscriptionType.RALDENO_ACCESS_UPDATES -> "Raldeno Access"
        SubscriptionType.STOCK_UPDATES -> "Stock Updates"
        else -> this.typeId
    }
