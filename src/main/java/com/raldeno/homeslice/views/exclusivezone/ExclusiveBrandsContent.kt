/*
 * Shows a list of brands as a two-column grid of tiles, each an image with a shaded lower part and
 * the brand name laid over it. Every tile reports an impression through analytics_onItemImpressed
 * once more than half of it is visible, passing the zone state, the section title and the tile
 * index. A tap calls onItemCLick with the index, brand name, deep link and the IMAGE interaction
 * type, then calls parseDeepLink on the deep link. A preview renders four copies of one sample
 * brand.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.homeslice.models.ExclusiveBrandUiState
import com.raldeno.homeslice.models.ExclusiveBrandsUiState
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.ui.compose.debounceClickable

/**
 * uiState and itemUiState.title are used only for impression analytics; resetKey's current value
 * is read lazily, at each check, as the key for visibility tracking.
 */
@Composable
fun ExclusiveBrandsContent(
    uiState: ExclusiveZoneUiState,
    itemUiState: ExclusiveBrandsUiState,
    resetKey: State<Int>,
    onItemCLick: (Int, String, String?, ExitInteraction.InteractionType) -> Unit
) {
    // Fixed(2) splits the width into two equal columns, with the same small gap between rows and
    // between columns.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
        horizontalArrangement = Arrangement.spacedBy(spacing_XXXS)
    ) {
        // A null items list becomes an empty list, so the grid then shows no tiles rather than
        // failing.
        val itemList = itemUiState.items.orEmpty()
        // Each tile's key is the item's string form; the item passed in is ignored and read again
        // from itemList by index.
        itemsIndexed(itemList, key = { _, item -> item.toString() }) { index, _ ->
            val item = itemList[index]
            // Darkening overlay behind the brand name
            val brandItemOverlayGradient = listOf(
                Color.Black.copy(alpha = .0f),
                Color.Black.copy(alpha = .3f)
            )
            // The aspect ratio sets height to width × 318 / 341, so a tile 341 dp wide is 318 dp
            // tall.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(341f / 318f)
                    .onMoreThanHalfVisible(keyProvider = { resetKey.value }, onMoreThanHalfVisible = {
                        analytics_onItemImpressed(uiState, itemUiState.title, index)
                    })
                    .debounceClickable(onClick = {
                        onItemCLick(
                            index,
                            item.brandName,
                            item.deepLink,
                            ExitInteraction.InteractionType.IMAGE
                        )
                        item.deepLink.parseDeepLink(item.brandName)
                    })
            ) {
                // Crop scales the image to cover the whole tile and trims whatever spills past its
                // edges.
                GlideAsyncImage(
                    model = item.image,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // Covers the bottom two thirds of the tile (212 dp of a 318 dp tile), fading from
                // fully clear at its top edge to 30% black at the bottom.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(2f / 3f)
                        .align(Alignment.BottomStart)
                        .background(Brush.verticalGradient(brandItemOverlayGradient))
                )
                // Drawn last, so it sits above both the image and the overlay; names longer than
                // two lines end in an ellipsis.
                Text(
                    text = item.brandName,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LatinStyle.M_Bold,
                    color = text3,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                        .padding(horizontal = spacing_S, vertical = spacing_XS_PLUS)
                )
            }
        }
    }
}

@Preview
@Composable
private fun ExclusiveBrandsContentPreview() {
    val uiState = ExclusiveZoneUiState()
    // Empty title, with four items built from the same three arguments.
    val itemUiState = ExclusiveBrandsUiState("", List(4) {
        ExclusiveBrandUiState("Celine", "", "")
    })
    // The reset key stays at 0 in remembered state, and the click handler does nothing.
    ExclusiveBrandsContent(
        uiState = uiState,
        itemUiState = itemUiState,
        resetKey = remember { mutableStateOf(0) }) { _, _, _, _ -> }
}
