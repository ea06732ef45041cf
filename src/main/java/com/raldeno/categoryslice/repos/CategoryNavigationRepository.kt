/*
 * Holds one shared state flow of one-shot string events for subpage navigation.
 */
package com.raldeno.categoryslice.repos

import com.raldeno.appkit.common.Event
import kotlinx.coroutines.flow.MutableStateFlow

object CategoryNavigationRepository {
    val subPageNavigation = MutableStateFlow(Event(""))
}
