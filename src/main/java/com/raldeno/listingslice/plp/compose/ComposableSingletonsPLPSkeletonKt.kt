/*
 * Holds two composable lambdas that draw loading placeholders, one for list items and one for grid
 * items. The list lambda draws the same fixed-size filled block for every item. The grid lambda
 * draws a cell with a tall image-shaped block, a run of label placeholders and a blank footer. It
 * then adds edge dividers chosen from the item's index. Both lambda types take the item index as
 * an Int, matching lazy list and grid item content.
 */
package com.raldeno.listingslice.plp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalDivider

internal object ComposableSingletonsPLPSkeletonKt {
    /**
     * The list variant ignores its Int argument, so every placeholder row is identical.
     */
    @JvmField
    val lambda_1: @Composable LazyItemScope.(Int) -> Unit = { renderSkeletonItem() }

    @JvmField
    val lambda_2: @Composable LazyGridItemScope.(Int) -> Unit = { index ->
        renderSkeletonGridItem(
            index,
        )
    }

    @Composable
    private fun LazyItemScope.renderSkeletonItem() {
        Box(
            modifier = Modifier
                .size(91.dp, 38.dp)
                .background(fill6),
        )
    }

    @Composable
    private fun LazyGridItemScope.renderSkeletonGridItem(index: Int) {
        // IntrinsicSize.Min gives the box a bounded height equal to its content's minimum
        // intrinsic height, so dividers aligned to its edges have a height to measure against.
        Box(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        top = spacing_S + spacing_XXS + spacing_S_PLUS,
                        bottom = spacing_S_PLUS,
                    )
                    .padding(horizontal = spacing_S_PLUS),
            ) {
                // An aspect ratio below 1 makes the block taller than it is wide, with its height
                // derived from the width left after the horizontal padding.
                Box(
                    modifier = Modifier
                        .padding(horizontal = spacing_XXS + spacing_XS_PLUS)
                        .fillMaxWidth()
                        .aspectRatio(0.74857146f)
                        .background(fill6),
                )
                // Draws one LabelItem for each entry of labelWidthList, in list order, with each
                // value converted to Float.
                labelWidthList.forEach {
                    LabelItem(it.toFloat())
                }

                HorizontalSpacer(spacing_XXS)
                // This box has no background, so it reserves 22 dp at the bottom of the cell
                // without drawing anything.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(22.dp),
                )
            }
            // Worked cases: index 0 gets both dividers, 1 only the bottom one, 2 only the right
            // one, and 3 neither; no index above 1 gets a bottom divider.
            val isRow = index < 2
            val isFirstColumn = index % 2 == 0
            if (isRow) {
                HorizontalDivider(modifier = Modifier.align(Alignment.BottomCenter))
            }
            if (isFirstColumn) {
                VerticalDivider(modifier = Modifier.align(Alignment.CenterEnd))
            }
        }
    }
}
