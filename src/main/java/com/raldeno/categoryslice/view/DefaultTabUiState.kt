/*
 * Holds a default tab's title, banners and section titles; hot brands and categories come through
 * a State of Result so they can load later.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State

import com.raldeno.appkit.common.Result
import com.raldeno.pandakit.ui.compose.HotBrandItemUiState
import com.raldeno.pandakit.utils.ListState

data class DefaultTabUiState internal constructor(
    val title: String? = null,
    val banners: List<BannerUiState>? = null,
    val hotBrandTitle: String? = null,
    val hotCategoryTitle: String? = null,
    val recommendations: State<Result<Recommendations>>,
) {
    /**
     * Body properties are outside equals and copy, so a copied state starts with a fresh list
     * state and a scroll state at 0.
     */
    internal var listState: ListState = ListState()
    internal var scrollState: ScrollState = ScrollState(0)
        private set

    data class Recommendations(
        val hotBrands: List<HotBrandItemUiState>,
        val hotCategories: List<HotCategoryUiState>
    )
}
