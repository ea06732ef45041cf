/*
 * Shows product size variants as a selectable three-column grid of bordered cells, each with a
 * size description and an optional price line. The selection is held by the caller: SizeTagList
 * receives the selected description and passes each cell a flag from a string comparison. A tap
 * sends the cell's sizeDescription back through onClick, and the caller is expected to store it
 * and recompose. The preview wires up this loop with local state.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.EnStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.productslice.automation.SizeSelectorContentDescription

/**
 * Builds twenty variants, 0 through 19, using the same number string for size, scale and
 * description. Selection starts at "1", so the second cell is drawn selected.
 */
@Preview
@Composable
fun SizeListPreview() {
    PreviewHelper()
    val sizeList = mutableListOf<MerchantSizeVariant>()
    for (i in 0..19) {
        val sizeVariant = SizeVariant(
            size = i.toString(), scale = i.toString(),
            sizeDescription = i.toString()
        )
        val merchantSizeVariant = MerchantSizeVariant(
            productId = "test",
            sizeVariant = sizeVariant,
            isRankedUp = false,
            isMerchantRestricted = false
        )
        sizeList.add(merchantSizeVariant)
    }
    // remember keeps the chosen size across recompositions. Without it, every recomposition
    // triggered by a tap would reset the selection to "1".
    val selectedSize = remember { mutableStateOf("1") }
    SizeTagList(
        modifier = Modifier
            .fillMaxSize(),
        tags = sizeList,
        selectedSize = selectedSize.value
    ) {
        selectedSize.value = it
    }
}

/**
 * Each cell has a fixed height of 52dp, and its border is fill1 when selected and fill5 otherwise.
 * The click handler shows no ripple and passes the variant's sizeDescription, not a price, despite
 * the lambda's parameter name.
 */
@Composable
fun SizeTagItem(item: MerchantSizeVariant, selected: Boolean, onClick: (price: String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .border(
                1.dp,
                color = if (selected) fill1 else fill5
            )
            .clickNoIndication {
                onClick.invoke(item.sizeVariant.sizeDescription)
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = item.sizeVariant.sizeDescription,
            modifier = Modifier
                .setContentDesc(
                    SizeSelectorContentDescription.TV_NEW_SIZE_CHART_VIEW_CELL_TITLE.value
                ), style = textStyle.cellTitle, overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The second line appears only when priceInclTaxesText is non-null. Otherwise the cell
        // shows a single centered title.
        item.priceInclTaxesText?.let {
            Text(
                text = it,
                modifier = Modifier
                    .setContentDesc(
                        SizeSelectorContentDescription.TV_NEW_SIZE_CHART_VIEW_CELL_SUBTITLE.value
                    ),
                style = EnStyle.cellSubtitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Selection works by equality on sizeDescription. Two variants with the same description would
 * therefore both be drawn selected.
 */
@Composable
fun SizeTagList(
    modifier: Modifier = Modifier,
    tags: List<MerchantSizeVariant>,
    selectedSize: String?,
    onClick: (price: String) -> Unit
) {
    // The grid uses three fixed columns with a spacing_S gap in both directions. The preview's
    // twenty items fill six full rows plus a seventh row with two cells.
    LazyVerticalGrid(
        modifier = modifier,
        columns = GridCells.Fixed(3),
        verticalArrangement = Arrangement.spacedBy(spacing_S),
        horizontalArrangement = Arrangement.spacedBy(spacing_S)
    ) {
        items(tags) { item ->
            SizeTagItem(item, selectedSize == item.sizeVariant.sizeDescription, onClick)
        }
    }
}
