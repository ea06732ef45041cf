package com.raldeno.appkit.eventbus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Post a event.
 */
inline fun <reified T : Any> post(noinline block: (T) -> Unit) {
    // T is reified, so the key is the static type argument. Subscribers must have registered under
    // that same type, not a subtype or supertype, to receive it.
    EventBus.post(T::class, block)
}

/**
 * Register a subscriber to subscribe a event.
 *
 * @param dispatcher Where handle subscriber would be executed. default is [Dispatchers.Main]
 */
inline fun <reified T : Any> T.register(dispatcher: CoroutineDispatcher = Dispatchers.Main) =
    EventBus.register(T::class, this, dispatcher)

/**
 * Register a subscriber to subscribe a event with sticky event support.
 *
 * @param dispatcher Where handle subscriber would be executed. default is [Dispatchers.Main]
 */
inline fun <reified T : Any> T.registerSticky(dispatcher: CoroutineDispatcher = Dispatchers.Main) =
    EventBus.registerSticky(T::class, this, dispatcher)

/**
 * Unregister subscriber from all events of the event bus.
 */
inline fun <reified T : Any> T.unregister() = EventBus.unregister(subscriber = this)
