/*
 * Narrows each emitted list of visible keys to its ContentItemKey entries and records in state
 * whether the UserCVWL entry is among them. It then passes that set on to the wrapped collector.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.runtime.MutableState
import com.raldeno.accountslice.models.ContentItemKey
import com.raldeno.accountslice.models.UserCVWL
import kotlinx.coroutines.flow.FlowCollector

private class AccountContentViewImpressMapCollector(
    private val collector: FlowCollector<Set<ContentItemKey>>,
    private val state: MutableState<Boolean>
) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        val hasCVWL = value.filterIsInstance<ContentItemKey>().toSet()
        state.value = hasCVWL.any { it.value == UserCVWL::class.java.simpleName }
        collector.emit(hasCVWL)
    }
}
