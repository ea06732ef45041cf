/*
 * A cold flow that maps a ProductUSP flow into USP UI states. Each collect subscribes to the
 * source anew through a UspListCollector that uses the stored return flag.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.pandakit.content.models.ProductUSP
import com.raldeno.pandakit.usp.USPUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UspListFlow(
    private val source: Flow<ProductUSP?>,
    private val showReturnItem: Boolean
) : Flow<USPUiState?> {
    override suspend fun collect(collector: FlowCollector<USPUiState?>) {
        source.collect(UspListCollector(collector, showReturnItem))
    }
}
