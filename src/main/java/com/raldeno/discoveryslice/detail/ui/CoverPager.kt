package com.raldeno.discoveryslice.detail.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.pandakit.ui.compose.NumberPagerIndicator

/**
 * The BoxScope receiver is needed for align(BottomEnd), so call it inside a Box. curPage is passed
 * on as State, unread.
 */
val pagerIndicator: @Composable BoxScope.(curPage: State<Int>, page: Int) -> Unit = { curPage, page ->
    NumberPagerIndicator(
        Modifier
            .align(Alignment.BottomEnd)
            .padding(end = spacing_S_PLUS, bottom = spacing_S_PLUS),
        curPage,
        page,
    )
}
