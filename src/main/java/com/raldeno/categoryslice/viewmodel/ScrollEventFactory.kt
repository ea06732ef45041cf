/*
 * Builds a new Event holding Unit each time a scroll event is requested.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.appkit.common.Event

internal object ScrollEventFactory {
    fun createScrollEvent(
        @Suppress("UNUSED_PARAMETER")
        index: Int?,
        @Suppress("UNUSED_PARAMETER")
        smooth: Boolean?
    ): Event<Unit> = Event(Unit)
}
