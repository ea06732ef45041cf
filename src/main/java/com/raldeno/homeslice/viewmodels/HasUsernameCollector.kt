/*
 * Adapts a Boolean collector to accept users, emitting true only when a user is present with a
 * non-blank username.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appservice.user.User
import kotlinx.coroutines.flow.FlowCollector

internal class HasUsernameCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<User?> {
    override suspend fun emit(value: User?) {
        collector.emit(value?.username.isNullOrBlank().not())
    }
}
