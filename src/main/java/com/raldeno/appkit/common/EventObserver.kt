package com.raldeno.appkit.common

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        // An already handled event or null content is skipped without calling the handler.
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
