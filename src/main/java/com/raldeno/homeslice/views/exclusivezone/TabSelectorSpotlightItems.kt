/*
 * Adds items to a lazy list, all sharing one SpotlightItemContent built once per call from the
 * given spotlight items and tab index.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.lazy.LazyListScope
import com.raldeno.homeslice.models.SpotlightItem

class TabSelectorSpotlightItems(
    private val spotlightItems: List<SpotlightItem>,
    private val tabIndex: Int
) : (LazyListScope) -> Unit {

    /**
     * Since the class is a (LazyListScope) -> Unit, an instance can be passed wherever a lazy list
     * content lambda is expected.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        addSpotlightItems(lazyListScope)
    }

    fun addSpotlightItems(
        lazyListScope: LazyListScope
    ) {
        // Int.MAX_VALUE items make the row scroll practically without end
        lazyListScope.items(
            count = Int.MAX_VALUE,
            itemContent = SpotlightItemContent(
                spotlightItems,
                tabIndex
            )
        )
    }
}
