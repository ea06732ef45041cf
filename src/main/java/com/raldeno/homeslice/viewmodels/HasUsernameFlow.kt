/*
 * Exposes a user flow as a Boolean flow; each collection subscribes the source through
 * HasUsernameCollector, mapping every emission.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appservice.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HasUsernameFlow(
    private val source: Flow<User?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HasUsernameCollector(collector))
    }
}
