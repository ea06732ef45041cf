/*
 * Remembers an accompanist PagerState under a string key. It starts at the saved page index, or at
 * initialPage. The current page is saved back with a scroll offset that is always zero.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.runtime.Composable
import com.raldeno.appkit.ui.compose.rememberScrollableStateWithKey
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState

@Composable
fun rememberPagerStateWithKey(key: String, initialPage: Int = 0): PagerState {
    return rememberScrollableStateWithKey(
        key = key,
        initialFirstVisibleItemIndex = initialPage,
        onRead = { pageIndex, _ -> rememberPagerState(pageIndex) }
    ) { pagerState ->
        pagerState.currentPage to 0
    }
}
