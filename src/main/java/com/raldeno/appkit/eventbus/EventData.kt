/*
 * Pairs a subscriber object with the dispatcher its event blocks run on.
 */
package com.raldeno.appkit.eventbus

import kotlinx.coroutines.CoroutineDispatcher

internal data class EventData(
    val subscriber: Any,
    val dispatcher: CoroutineDispatcher
)
