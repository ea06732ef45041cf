/*
 * Draws one horizontal divider, and it can be called only inside a lazy grid item scope.
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.raldeno.appkit.ui.compose.view.HorizontalDivider

internal val ResultScreenDivider: @Composable LazyGridItemScope.() -> Unit = {
    HorizontalDivider()
}
