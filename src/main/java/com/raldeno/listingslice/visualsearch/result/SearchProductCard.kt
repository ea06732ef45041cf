/*
 * Renders one product tile for visual search results: a cover image with a wishlist toggle at its
 * top end, then a fixed-height text area holding the brand name and price. The brand name is first
 * measured with a Paragraph at the area's pixel width. Its line count goes into remembered state,
 * and a derived value turns it into the number of lines left for the price. When only one line
 * remains, the price content sits in a single Row; otherwise a FlowRow lets it wrap.
 * SearchPriceSection supplies that price content for both layouts.
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.product.PriceSection
import com.raldeno.pandakit.product.ProductCover
import com.raldeno.pandakit.product.WishListBtn
import com.raldeno.pandakit.product.strikeThruPriceStyle
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.uimodel.ProductItemUiModel

import kotlinx.coroutines.flow.Flow

/**
 * The brand and price share this line budget inside the bottom area.
 */
private const val MAX_TOTAL_LINE_COUNT = 3
private const val MAX_BRAND_LINE_COUNT = 2
private const val MAX_PRICE_LINE_COUNT = 2

/**
 * A fixed height keeps the text area the same size whether the brand and price use one, two or
 * three lines.
 */
private val SEARCH_BOTTOM_PART_HEIGHT = 86.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchProductCard(
    modifier: Modifier = Modifier,
    uiState: ProductItemUiModel,
    wishListItemFlow: Flow<Set<String>>,
    onClickItem: () -> Unit,
    onUpdateWishListStatus: (Boolean) -> Unit
) {
    Column(modifier = modifier.debounceClickable(onClick = onClickItem)) {
        Box {
            ProductCover(imageUrl = uiState.imageUrl, alpha = uiState.alpha)
            // Placed over the top end of the cover and given the small icon size. It reads
            // wishlisted IDs from the flow for productId and passes its Boolean to
            // onUpdateWishListStatus.
            WishListBtn(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(spacing_XS)
                    .size(icon_Size_XS),
                wishListIds = wishListItemFlow,
                productId = uiState.productId,
                onClick = onUpdateWishListStatus
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(SEARCH_BOTTOM_PART_HEIGHT)
                .padding(horizontal = spacing_S_PLUS)
        ) {
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing_XXS)
            ) {
                val density = LocalDensity.current
                // Paragraph constraints are in pixels, so the width left inside the horizontal
                // padding is converted here.
                val maxWidthPx = with(density) {
                    maxWidth.roundToPx()
                }
                // This value is written during composition below, and the derived state reads it.
                val brandLineCount = remember { mutableStateOf(0) }
                // Lines left for the price once the brand name has taken its share
                val remainingLineCount = remember {
                    // The result is always 1 or 2. A two-line brand gives 3-2=1, which selects the
                    // Row. A one-line brand gives 2, and no brand gives 3, which is coerced down
                    // to 2; both select the FlowRow.
                    derivedStateOf {
                        (MAX_TOTAL_LINE_COUNT - brandLineCount.value).coerceIn(
                            1,
                            MAX_PRICE_LINE_COUNT
                        )
                    }
                }

                Column(modifier = Modifier.fillMaxWidth()) {
                    // The remembered state has no key, so without this reset a new item with no
                    // brand would keep the previous item's count.
                    if (uiState.brandName == null) brandLineCount.value = 0
                    // maxLines caps the measured lineCount at the same two-line limit the Text
                    // uses.
                    uiState.brandName?.also {
                        // Measure how many lines the brand name occupies at the available width
                        brandLineCount.value = Paragraph(
                            text = it,
                            style = LatinStyle.S_Bold,
                            constraints = Constraints(maxWidth = maxWidthPx),
                            density = density,
                            fontFamilyResolver = LocalFontFamilyResolver.current,
                            maxLines = MAX_BRAND_LINE_COUNT
                        ).lineCount

                        // Text past two lines ends in an ellipsis, and the content description
                        // tags the brand for automation.
                        Text(
                            text = it,
                            modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_PRODUCT_BRAND_NAME.value),
                            color = text1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = MAX_BRAND_LINE_COUNT,
                            style = LatinStyle.S_Bold.mergeLineHeightStyle(22.sp)
                        )
                    }

                    // With one line left, the price and struck price are kept on a single
                    // bottom-aligned line.
                    if (remainingLineCount.value == 1) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
                            verticalAlignment = Alignment.Bottom
                        ) {
                            SearchPriceSection(uiState)
                        }
                    } else {
                        // With two lines available, the struck price can wrap below the price when
                        // both don't fit in the width.
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(spacing_XXS)
                        ) {
                            SearchPriceSection(uiState)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The price, and beside it the struck-through price before discount when there is one.
 */
@Composable
private fun SearchPriceSection(uiState: ProductItemUiModel) {
    // A missing price string is shown as empty text, and the price colour and discount state come
    // from the model.
    PriceSection(
        price = uiState.priceString.orEmpty(),
        priceColor = uiState.textColor,
        isDiscounted = uiState.hasDiscount,
        currency = ""
    )
    // The struck price appears only when hasDiscount is true and a pre-discount string exists;
    // otherwise nothing is drawn.
    uiState.priceWithoutDiscountString?.takeIf { uiState.hasDiscount }?.let {
        Text(text = it, style = strikeThruPriceStyle)
    }
}
