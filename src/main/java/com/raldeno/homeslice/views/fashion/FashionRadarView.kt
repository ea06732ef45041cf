/*
 * Renders a home-feed block: a title, a subtitle and a two-row, horizontally scrolling grid of
 * fixed-size item cards, or a static skeleton when there is nothing to show. FashionRadarView
 * decides between the two and builds each cell through FashionRadarItemView. Each cell forwards
 * clicks to the optional FashionRadarEvent and then to analytics_onFashionRadarClicked.
 * Impressions go to analytics_onFashionRadarImpressed, both on every layout pass and through an
 * impression effect once the cell's coordinates are known.
 */
package com.raldeno.homeslice.views.fashion

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.rememberLazyGridStateWithKey
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.FashionRadarItemUiState
import com.raldeno.homeslice.models.FashionRadarUiState
import com.raldeno.pandakit.utils.ImpressionHelperLaunchedEffect

/**
 * Rows in both grids. It feeds the grid height formula and the index tests that place the 1dp
 * separators, so all three must change together.
 */
private const val ROW_COUNT = 2
internal val singleRowWidth = 127.dp
internal val singleRowHeight = 133.dp
/**
 * Width of the separator lines between cells. The padding shows the fill6 background painted
 * beneath the card.
 */
internal val rowPadding = 1.dp

@Composable
private fun FashionRadarItemView(
    modifier: Modifier = Modifier,
    uiState: FashionRadarUiState,
    item: FashionRadarItemUiState,
    index: Int,
    gender: GenderType,
    event: FashionRadarEvent? = null,
) {
    // The caller's modifier comes first, so its background and padding wrap this fixed 127x133
    // box. A cell therefore grows by its separator padding.
    Box(
        modifier = modifier
            .size(singleRowWidth, singleRowHeight)
            .background(fillBg)
            .clickNoIndication {
                // The event callback runs before the analytics hook. With no event, a click only
                // reaches analytics.
                event?.onItemSelected(item, gender)
                analytics_onFashionRadarClicked(uiState, index)
            }
    ) {
        // The Box stacks its children, so this background art is drawn under the title and image
        // column.
        Image(
            painter = painterResource(id = R.drawable.bg_fashion_radar),
            contentDescription = null
        )
        Column(
            modifier = Modifier
                .padding(spacing_S)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = item.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.label
            )
            // A null image leaves the card showing only its title over the background art.
            item.image?.let {
                GlideAsyncImage(
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = spacing_XS)
                        .fillMaxSize(),
                    model = it
                )
            }
        }
    }
}

/**
 * Placeholder shown while data is missing. The title and subtitle bars use fixed fractional
 * widths, and the grid repeats the real grid's height so the block keeps its size when content
 * arrives.
 */
@Composable
private fun FashionRadarSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg)
            .padding(vertical = spacing_S_PLUS.plus(spacing_XXXS)),
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = spacing_S_PLUS, vertical = spacing_XXS)
                .background(fill6)
                .fillMaxWidth(0.25688073f)
                .height(18.dp)
        )
        HorizontalSpacer(height = spacing_XXXS)
        Box(
            modifier = Modifier
                .padding(horizontal = spacing_S_PLUS, vertical = spacing_XXXS)
                .background(fill6)
                .fillMaxWidth(0.3792049f)
                .height(13.dp)
        )
        HorizontalSpacer(height = spacing_S_PLUS)
        LazyHorizontalGrid(
            rows = GridCells.Fixed(ROW_COUNT),
            modifier = Modifier.height(singleRowHeight * ROW_COUNT + rowPadding * (ROW_COUNT + 1)),
            contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
            userScrollEnabled = false
        ) {
            // Eight blank cells in two rows fill four columns. Scrolling is disabled because the
            // cells are only filler.
            items(8) {
                HorizontalSpacer(spacing_XS)
            }
        }
    }
}

@Preview
@Composable
private fun FashionRadarSkeletonPreview() {
    FashionRadarSkeleton()
}

@Composable
fun FashionRadarView(uiState: FashionRadarUiState?, event: FashionRadarEvent? = null) {
    // A null state, a null item list and an empty item list all fall back to the skeleton and stop
    // here.
    if (uiState == null || uiState.items.isNullOrEmpty()) {
        FashionRadarSkeleton()
        return
    }
    // The scroll state is remembered with uniqueId as its key.
    val gridState = rememberLazyGridStateWithKey(uiState.uniqueId)

    Column(
        modifier = Modifier.padding(vertical = spacing_S_PLUS.plus(spacing_XXXS))
    ) {
        Text(
            modifier = Modifier.padding(horizontal = spacing_S_PLUS),
            text = uiState.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.L_Bold
        )
        // A missing subtitle becomes an empty line instead of removing the Text.
        Text(
            modifier = Modifier.padding(horizontal = spacing_S_PLUS),
            text = uiState.subtitle ?: "",
            overflow = TextOverflow.Ellipsis,
            color = text2,
            maxLines = 1,
            style = textStyle.body
        )
        // Height is 133 x 2 + 1 x 3 = 269dp. A top-row cell adds 1dp above and 1dp below its
        // 133dp, giving 135dp, and a bottom-row cell adds 1dp below, giving 134dp, so two stacked
        // cells fill it exactly.
        LazyHorizontalGrid(
            rows = GridCells.Fixed(ROW_COUNT),
            modifier = Modifier
                .padding(top = spacing_S_PLUS)
                .height(singleRowHeight * ROW_COUNT + rowPadding * (ROW_COUNT + 1)),
            state = gridState,
            contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
        ) {
            itemsIndexed(uiState.items) { index, item ->
                var coordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
                // Coordinates stay null until the first layout pass. Storing them in state
                // recomposes the cell and starts the impression effect with them.
                coordinates?.let { c ->
                    ImpressionHelperLaunchedEffect {
                        analytics_onFashionRadarImpressed(uiState, index, c)
                    }
                }

                // Cells fill each column top to bottom. Index 0 and 1 form the first column and
                // get a start separator, and even indexes sit in the top row and get a top
                // separator. Every cell gets end and bottom separators, so lines are never
                // doubled. Index 3, for example, gets only end and bottom.
                FashionRadarItemView(
                    modifier = Modifier
                        .background(fill6)
                        .padding(
                            start = if (index < ROW_COUNT) rowPadding else 0.dp,
                            top = if (index % ROW_COUNT == 0) rowPadding else 0.dp,
                            end = rowPadding,
                            bottom = rowPadding,
                        )
                        .onGloballyPositioned { c ->
                            coordinates = c
                            // This runs on every placement, including while scrolling, so the hook
                            // can fire many times for one item.
                            analytics_onFashionRadarImpressed(uiState, index, c)
                        },
                    uiState = uiState,
                    item = item,
                    index = index,
                    gender = uiState.gender,
                    event = event
                )
            }
        }
    }
}

@Preview
@Composable
private fun FashionRadarViewPreview() {
    PreviewHelper()
    // The empty uniqueId and eight items with no image fill the preview only.
    FashionRadarView(uiState = FashionRadarUiState(
        uniqueId = "",
        gender = GenderType.WOMAN,
        title = "时尚•雷达",
        subtitle = "每天为您甄选心动好物",
        items = List(8) {
            FashionRadarItemUiState(title = "当季精选")
        },
    ))
}

/**
 * Called from each cell's click handler right after the event callback, with the cell's position
 * in uiState.items.
 */
fun analytics_onFashionRadarClicked(uiState: FashionRadarUiState, index: Int) {
    // Reporting is done by HomeFragmentAspect.onFashionRadarItemClick after this runs.
}

/**
 * Reached from onGloballyPositioned on every layout pass and again from the impression effect,
 * always with that item's index.
 */
fun analytics_onFashionRadarImpressed(
    uiState: FashionRadarUiState, index: Int, layoutCoordinates: LayoutCoordinates
) {
    // Reporting is done by HomeFragmentAspect.onFashionRadarItemVisible after this runs, with the
    // index and the latest coordinates.
}
