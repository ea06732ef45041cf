/*
 * Forwards each emitted set of visible content keys to analytics_onItemImpressed, one call per
 * emission, with no filtering.
 */
package com.raldeno.accountslice.views.newme

import com.raldeno.accountslice.models.ContentItemKey
import kotlinx.coroutines.flow.FlowCollector

private object AccountContentViewImpressCollector : FlowCollector<Set<ContentItemKey>> {
    override suspend fun emit(value: Set<ContentItemKey>) {
        analytics_onItemImpressed(value)
    }
}
