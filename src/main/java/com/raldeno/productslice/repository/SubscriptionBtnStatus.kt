/*
 * Lists subscribe-button states and maps an exception to one of them: cancellation becomes
 * unsubscribed, anything else becomes error.
 */
package com.raldeno.productslice.repository

import java.util.concurrent.CancellationException

enum class SubscriptionBtnStatus {
    UNSELECTED,
    LOADING,
    LOADED_SUBSCRIBED,
    LOADED_UNSUBSCRIBED,
    ERROR,
}

val Exception.toSubscribeStatus: SubscriptionBtnStatus
    get() = when (this) {
        is CancellationException -> SubscriptionBtnStatus.LOADED_UNSUBSCRIBED
        else -> SubscriptionBtnStatus.ERROR
    }
