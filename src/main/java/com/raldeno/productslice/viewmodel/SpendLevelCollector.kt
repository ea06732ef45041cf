/*
 * Collects spend-level updates and, for each one, null included, sets the view model's
 * variant-change trigger to Unit; the spend level itself is ignored.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.marketing.SpendLevel
import kotlinx.coroutines.flow.FlowCollector

internal class SpendLevelCollector(
    private val model: ProductDetailViewModel
) : FlowCollector<SpendLevel?> {

    override suspend fun emit(value: SpendLevel?) {
        notifySpendLevelChanged(value)
    }

    private suspend fun notifySpendLevelChanged(spendLevel: SpendLevel?) {
        model.variantChangeTrigger.value = Unit
    }
}
