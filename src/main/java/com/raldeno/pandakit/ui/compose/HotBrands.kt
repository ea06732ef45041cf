/*
 * Shows an optionally titled, horizontally scrolling block of pill-shaped brand chips in at most
 * two rows, and reports which chips are on screen. HotBrands builds one HotBrandItem per brand and
 * hands them to HotBrandsFlow, whose measure policy wraps chips into rows no wider than twice the
 * visible width. While measuring, the flow stores each chip's center in a list that the impression
 * converter later checks against the scroll offset, so that list is empty until a measure pass has
 * run. Click and position callbacks carry the chip's index in the brand list.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.utils.ImpressionHelperItem

import kotlin.math.max
import kotlin.math.min

/**
 * Default row limit for HotBrandsFlow; a chip that would start a row beyond it, and every chip
 * after it, is not laid out.
 */
private const val FLOW_MAX_LINE_COUNT = 2

@Preview
@Composable
private fun HorBrandsFlowPreview() {
    // One hundred short labels overflow two rows at any preview width, which exercises the row
    // limit.
    val list = ArrayList<String>(100)
    repeat(100) {
        list.add("brand $it")
    }

    BoxWithConstraints {
        HotBrandsFlow(
            state = rememberScrollState(),
            constraints = constraints,
        ) {
            list.forEach {
                Text(text = it)
            }
        }
    }
}

@Composable
internal fun HotBrandItem(
    item: HotBrandItemUiState,
    onPositioned: (LayoutCoordinates) -> Unit = {},
    onClick: () -> Unit,
) {
    // Fill and border share the 100dp radius so both follow the pill outline, and onPositioned
    // receives the chip's coordinates from onGloballyPositioned.
    Box(
        modifier = Modifier
            .heightIn(min = 38.dp)
            .background(fillBg, shape = RoundedCornerShape(100.dp))
            .border(
                border = BorderStroke(1.dp, fill6),
                shape = RoundedCornerShape(100.dp)
            )
            .padding(horizontal = spacing_S, vertical = spacing_XS_PLUS)
            .clickNoIndication(onClick = onClick)
            .onGloballyPositioned(onPositioned),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = item.brandName,
            modifier = Modifier.setContentDesc(item.contentDescription),
            style = LatinStyle.S
        )
    }
}

@Composable
fun HotBrands(
    modifier: Modifier = Modifier,
    title: String? = null,
    state: ScrollState = rememberScrollState(),
    brands: List<HotBrandItemUiState>,
    onBrandsPositioned: (List<Pair<Int, IntOffset>>) -> Unit = {},
    onBrandPositioned: ((Int, LayoutCoordinates) -> Unit)? = null,
    onClickBrand: (Int) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing_S_PLUS)
    ) {
        title?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = spacing_S_PLUS),
                style = textStyle.defaultStyle
            )
        }

        // The visible width comes from BoxWithConstraints because horizontalScroll measures its
        // content with unbounded width, so the flow cannot read it from its own constraints.
        BoxWithConstraints {
            HotBrandsFlow(
                state = state,
                constraints = constraints,
                onFlowPositioned = onBrandsPositioned
            ) {
                // The index is the position in brands; clicks and positions report it, and
                // position reports are skipped when onBrandPositioned is null.
                brands.forEachIndexed { index, hotBrandItemUiState ->
                    HotBrandItem(
                        item = hotBrandItemUiState,
                        onPositioned = {
                            onBrandPositioned?.invoke(index, it)
                        },
                        onClick = { onClickBrand(index) }
                    )
                }
            }
        }
    }
}

@Composable
private fun HotBrandsFlow(
    modifier: Modifier = Modifier,
    state: ScrollState,
    constraints: Constraints,
    maxLines: Int = FLOW_MAX_LINE_COUNT,
    onFlowPositioned: (List<Pair<Int, IntOffset>>) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // Both gaps are converted to whole pixels once per composition because the measure policy
    // works in pixels.
    val horizontalSpace = with(density) {
        spacing_S_PLUS.roundToPx()
    }
    val verticalSpace = with(density) {
        spacing_XS_PLUS.roundToPx()
    }
    // A plain list shared by the measure policy, which rewrites it on every measure, and the
    // converter, which reads it; entry i is the center of the i-th laid-out child.
    val positionOfFirstItemList = ArrayList<IntOffset>()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(state)
    ) {
        // The converter turns a scroll offset into the index and center of each chip whose center
        // lies within the visible width.
        ImpressionHelperItem(
            event = Lifecycle.Event.ON_RESUME,
            scrollState = state,
            converter = { scrollValue: Int ->
                val itemPositionPairList = ArrayList<Pair<Int, IntOffset>>()
                positionOfFirstItemList.forEachIndexed { index, intOffset ->
                    val screenPositionX = intOffset.x - scrollValue
                    // The range is inclusive; with maxWidth 1000 and scroll 400, a center at
                    // x=1400 is kept and one at x=1401 is dropped.
                    if (screenPositionX in 0..constraints.maxWidth) {
                        itemPositionPairList.add(index to intOffset)
                    }
                }
                itemPositionPairList
            },
            onImpressed = onFlowPositioned
        )

        // Chips fill a row left to right from a left margin of horizontalSpace and wrap when the
        // next one would pass maxAcceptableWidth.
        Layout(
            measurePolicy = { measurables, layoutConstraints ->
                val placeables = ArrayList<Pair<Placeable, Pair<Int, Int>>>()
                positionOfFirstItemList.clear()
                var xPositionOfNextPlaceable = horizontalSpace
                val maxAcceptableWidth =
                    constraints.maxWidth * 2 + horizontalSpace // 可滑动宽度上限为两倍可见宽度
                var yPositionOfNextPlaceable = 0
                var yMax = 0
                var lineCount = 1

                // 控制水平滑动宽度，并一次性渲染所有item，但只在视窗内（限制了行数）
                for (measurable in measurables) {
                    // Children get a zero minimum and the incoming maxima; the row width is
                    // limited below by the outer constraints, not here.
                    val placeable = measurable.measure(
                        constraints = Constraints(
                            maxWidth = layoutConstraints.maxWidth,
                            maxHeight = layoutConstraints.maxHeight
                        )
                    )
                    // The test adds the item gap and a right margin of horizontalSpace; with
                    // horizontalSpace 30, gap 20 and maxWidth 1000, the limit is 2030 and a 200px
                    // chip at x=30 gives 280, so it fits.
                    val nextXPosition =
                        xPositionOfNextPlaceable + placeable.width + verticalSpace + horizontalSpace
                    val positionOfCurrentPlaceable: Pair<Int, Int>
                    // Wrapping is decided before placement, so a chip wider than the limit still
                    // begins a row of its own.
                    if (nextXPosition > maxAcceptableWidth) {
                        lineCount++
                        if (lineCount > maxLines) break
                        // The new row starts below the previous row's tallest chip plus the
                        // vertical gap.
                        positionOfCurrentPlaceable = horizontalSpace to yMax + yPositionOfNextPlaceable + verticalSpace
                        xPositionOfNextPlaceable = horizontalSpace
                        // yMax is added before it is reset, so yPositionOfNextPlaceable always
                        // holds the top of the current row.
                        yPositionOfNextPlaceable += yMax + verticalSpace
                        yMax = placeable.height
                    } else {
                        positionOfCurrentPlaceable = xPositionOfNextPlaceable to yPositionOfNextPlaceable
                        yMax = max(yMax, placeable.height)
                    }
                    // Only chips that are laid out get an entry, so indices after a break are
                    // never reported.
                    positionOfFirstItemList.add(
                        IntOffset(
                            positionOfCurrentPlaceable.first + placeable.width / 2,
                            positionOfCurrentPlaceable.second + placeable.height / 2
                        )
                    )
                    // verticalSpace is used as the gap between chips within a row.
                    xPositionOfNextPlaceable += placeable.width + verticalSpace
                    placeables.add(placeable to positionOfCurrentPlaceable)
                }

                layout(
                    width = if (lineCount == 1) min(xPositionOfNextPlaceable, maxAcceptableWidth) else maxAcceptableWidth, // 只有一行时，宽度取看见的item宽度
                    height = yPositionOfNextPlaceable + yMax
                ) {
                    // With one row, the width is the used width, including a trailing gap, capped
                    // at the limit; otherwise it is the full limit. The height is the last row's
                    // top plus its tallest chip.
                    placeables.forEach {
                        val (placeable, position) = it
                        placeable.placeRelative(position.first, position.second)
                    }
                }
            },
            content = content,
            modifier = modifier
        )
    }
}

@Composable
@Preview
private fun HotBrandsPreview() {
    PreviewHelper()
    HotBrands(
        title = "热门品牌",
        brands = (0..23).map {
            // Twenty-four brands show the title together with a flow that wraps.
            HotBrandItemUiState("Brand $it", brandId = "id$it")
        },
        onClickBrand = {
        }
    )
}
