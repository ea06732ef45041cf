/*
 * A composable callable that wraps the empty-bag content for the given items and fragment in an
 * ImpressionRootNode, building a new EmptyBagSlot each time the inner content composes.
 */
package com.raldeno.bagslice.fragments

import androidx.compose.runtime.Composable
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.bagslice.models.BagItemUIModel

internal class EmptyBagImpressionRoot(
    private val items: List<BagItemUIModel>,
    private val fragment: BagFragment
) {

    @Composable
    operator fun invoke() {
        ImpressionRootNode {
            EmptyBagSlot(items, fragment).EmptyBagContent()
        }
    }

}
