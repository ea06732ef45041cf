/*
 * Renders a vertically scrolling list of exclusive brands, where each row shows a cover image, the
 * brand name and a favourite toggle. The list's scroll position is read from the UI state's
 * mutable listState when the list first composes, and written back when it leaves composition, so
 * the list reopens where the user left it. Row taps and favourite changes are passed out through
 * callbacks. Favourite status comes from the favBrands flow, which is handed unchanged to every
 * row. A preview function feeds the view ten identical sample items.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.categoryslice.model.BrandWidget
import com.raldeno.categoryslice.model.ExclusiveBrandItem
import com.raldeno.categoryslice.model.ExclusiveBrandsUiState
import com.raldeno.pandakit.favourite.FavBrandIcon
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.utils.ListState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Row background: fill6 at 60% alpha, drawn on top of the list's fillBg background.
 */
val BgExclusiveBrand = fill6.copy(alpha = 0.6f)

/**
 * Preview only: its favBrands flow never emits, its favourite callback ignores all three
 * arguments, and it leaves onItemClicked at its no-op default.
 */
@Composable
@Preview
fun ExclusiveBrandsPreView() {
    ExclusiveBrandsView(
        modifier = Modifier.fillMaxSize(),
        uiState = ExclusiveBrandsUiState(
            brands = buildList {
                // Ten copies of one item, so the list is long enough to scroll in the preview.
                repeat(10) {
                    add(
                        ExclusiveBrandItem(
                            brandWidget = BrandWidget(
                                "123",
                                "Celine Eyewear",
                                true,
                                ""
                            ),
                            brandGender = GenderType.WOMAN
                        )
                    )
                }
            }
        ),
        favBrands = flow { },
        onModifyBrandFav = { _, _, _, -> }
    )
}


/**
 * Stateless apart from the scroll position, which it stores back into uiState.listState when it
 * leaves composition.
 */
@Composable
fun ExclusiveBrandsView(
    modifier: Modifier = Modifier,
    uiState: ExclusiveBrandsUiState,
    onItemClicked: (index: Int, item: ExclusiveBrandItem) -> Unit = { _, _ -> },
    favBrands: Flow<Map<GenderType, List<String>>>,
    onModifyBrandFav: (String, GenderType, Boolean) -> Unit
) {
    val state = uiState.listState
    // The saved index and offset are only used as the starting position when the state is first
    // remembered; after that the LazyListState tracks scrolling by itself.
    val listState = rememberLazyListState(state.index, state.scrollOffset)
    // Keep the scroll position in the UI state when leaving the composition
    DisposableEffect(Unit) {
        // The Unit key means this runs once when the view leaves composition. For example, if item
        // 3 is the first visible item with 40 px scrolled past, ListState(3, 40) is stored and the
        // next composition starts there.
        onDispose {
            uiState.listState = ListState(
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset
            )
        }
    }

    // The horizontal padding is applied after the background, so fillBg also fills the side
    // margins, and rows are separated by spacing_XXXS gaps.
    LazyColumn(
        modifier = modifier
            .background(fillBg)
            .padding(horizontal = spacing_S_PLUS),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(spacing_XXXS)
    ) {
        // The index passed to onItemClicked is the item's position in uiState.brands.
        itemsIndexed(uiState.brands) { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BgExclusiveBrand)
                    .padding(start = spacing_S)
                    .padding(vertical = spacing_S)
                    .debounceClickable(onClick = {
                        onItemClicked(index, item)
                    }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed-size fill5 box acts as a placeholder, so every row keeps the same
                // layout whether or not an image is shown.
                Box(
                    modifier = Modifier
                        .size(icon_Size)
                        .background(fill5)
                ) {
                    // The image is drawn only when the item has a cover and the bitmap state
                    // currently holds a value; otherwise only the placeholder box shows.
                    item.cover
                        ?.let { getImageBitmapState(it) }
                        ?.value
                        ?.let {
                            Image(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(fillBg, RoundedCornerShape(spacing_XS)),
                                bitmap = it,
                                contentDescription = null,
                                contentScale = ContentScale.Crop
                            )
                        }
                }

                // The same content description is set on the name text and passed to the favourite
                // icon.
                val description = CategoryContentDescription.TV_BRAND_NAME
                // weight(1f) lets the name take the width left over by the image and icon, so a
                // long name wraps to two lines and is then cut off with an ellipsis instead of
                // pushing the icon out of the row.
                Text(
                    modifier = Modifier
                        .padding(start = spacing_XS_PLUS)
                        .weight(1f)
                        .setContentDesc(description.value),
                    text = item.brandName,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LatinStyle.S_Bold
                )

                // The icon gets the shared favBrands flow and reports changes through
                // onModifyBrandFav with this row's brand id and gender.
                FavBrandIcon(
                    modifier = Modifier
                        .padding(start = spacing_XS_PLUS, end = spacing_S_PLUS)
                        .size(20.dp),
                    favBrands = favBrands,
                    brandId = item.brandId,
                    genderType = item.brandGender,
                    contentDescription = description.value,
                    onModifyBrandFav = onModifyBrandFav
                )
            }
        }
    }
}
