/*
 * Wraps a spend-level flow so that collecting it yields one access-period label, or null, per
 * upstream value.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appservice.marketing.SpendLevel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccessBenefitFlow(private val source: Flow<SpendLevel?>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(AccessBenefitCollector(collector))
    }
}
