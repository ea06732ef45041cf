/*
 * Builds a carousel that can be swiped without end by giving the Accompanist pager Int.MAX_VALUE
 * virtual pages and folding each virtual index onto the real item list through realIndex, which
 * offsets from START_INDEX and applies floorMod. The caller owns the PagerState; the preview
 * starts it at START_INDEX so item 0 shows first and both directions stay open. A derived 1-based
 * current page drives the indicator slot, whose default PagerIndicator draws one bar per item.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XXS
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.fillGold
import com.raldeno.appkit.ui.compose.fillGreen
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.pandakit.ui.compose.fling.rememberFlingBehaviorModifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerDefaults
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState

// Virtual start page in the middle of the range so the carousel can scroll both ways.
const val START_INDEX: Int = Int.MAX_VALUE / 2

@OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class, ExperimentalPagerApi::class)
@Composable
fun CarouselHorizontalPager(
        modifier: Modifier = Modifier,
        pagerState: PagerState,
        userScrollEnabled: Boolean = true,
        pageCount: Int,
        indicator: @Composable BoxScope.(State<Int>, Int) -> Unit = { cur: State<Int>, total ->
            PagerIndicator(currentIndex = cur.value, count = total)
        },
        content: @Composable PagerScope.(page: Int) -> Unit,
) {
    Box(modifier = modifier) {
        // Keyed on both the state and pageCount, so a new item count rebuilds the derivation;
        // derivedStateOf recomputes it when currentPage changes. The +1 makes it 1-based, which is
        // what PagerIndicator compares against.
        val curPage = remember(pagerState, pageCount) {
            derivedStateOf { realIndex(pagerState.currentPage, pageCount) + 1 }
        }
        // With zero items floorMod returns the raw offset rather than a list position, so no pages
        // are composed; the indicator is still called with a count of 0, and the default one draws
        // nothing for that.
        if (pageCount != 0) {
            HorizontalPager(
                    count = Int.MAX_VALUE,
                    modifier = Modifier.fillMaxSize(),
                    state = pagerState,
                    flingBehavior = rememberFlingBehaviorModifier(PagerDefaults.flingBehavior(pagerState)),
                    userScrollEnabled = userScrollEnabled
            ) {
                // Pages receive real positions, e.g. with pageCount 5 the virtual page START_INDEX
                // - 1 gives (-1).floorMod(5) = 4, the last item.
                content(realIndex(it, pageCount))
            }
        }
        indicator(curPage, pageCount)
    }
}

@OptIn(ExperimentalPagerApi::class)
@Preview
@Composable
private fun CarouselHorizontalPagerPreview() {
    val colors = listOf(fillBg, fillRed, fillGreen, fillGold, fill3)
    // Starting at START_INDEX means realIndex gives 0, so colors[0] is the first page shown.
    val state = rememberPagerState(START_INDEX)
    CarouselHorizontalPager(
            modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3f / 4f),
            pagerState = state,
            pageCount = colors.size
    ) {
        Box(
                modifier = Modifier
                        .fillMaxSize()
                        .background(colors[it])
        ) {
            Text("page $it")
        }
    }
}

// Modulo whose result takes the sign of the divisor; a zero divisor leaves the value unchanged.
fun Int.floorMod(other: Int): Int = when (other) {
    // A zero divisor returns the value instead of dividing by zero. Otherwise floorDiv rounds
    // down, e.g. (-7).floorMod(3): floorDiv gives -3, and -7 - (-9) = 2.
    0 -> this
    else -> this - floorDiv(other) * other
}

// Maps a virtual pager index to a position within the real item list.
fun realIndex(index: Int, size: Int): Int {
    // For example, index START_INDEX + 7 with size 5 gives 7.floorMod(5) = 2.
    return (index - START_INDEX).floorMod(size)
}

/**
 * The default carousel indicator: one short bar per page at the bottom centre, the current one
 * (1-based [currentIndex]) in fill1 and the others translucent. Nothing is drawn for fewer than
 * two pages.
 */
@Composable
fun BoxScope.PagerIndicator(currentIndex: Int, count: Int) {
    if (count < 2) return
    Row(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = spacing_S),
        horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
    ) {
        // Bars are 0-based while currentIndex is 1-based, hence the index + 1 comparison.
        repeat(count) { index ->
            Box(
                modifier = Modifier
                    .size(width = 16.dp, height = 2.dp)
                    .background(if (index + 1 == currentIndex) fill1 else fill1.copy(alpha = 0.3f))
            )
        }
    }
}
