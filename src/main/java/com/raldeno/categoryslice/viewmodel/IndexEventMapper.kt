/*
 * Produces a new Event carrying Unit for any index, including null.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.appkit.common.Event

internal object IndexEventMapper {
    fun toIndexEvent(
        index: Int?
    ): Event<Unit> = Event(Unit)
}
