/*
 * Renders a "new in" home widget: a tappable header row above a horizontally draggable strip of
 * brand cards, all built from NewInUiState. NewInContent draws the header and passes the same
 * state and callbacks to BodyContent, which lays out the grid and draws each card with
 * ItemContent. Analytics use two callbacks keyed by position: the header uses 0, each card uses
 * its list index plus 1, and the strip as a whole and its trigger use 99999. While uiState.empty
 * is true, header and card clicks do nothing, scrolling is off and cards show only their
 * background.
 */
package com.raldeno.homeslice.views.newin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.draggable.DraggableGrid
import com.raldeno.appkit.ui.views.draggable.DraggableIndicatorUiState
import com.raldeno.appkit.ui.views.draggable.DraggableRowUiState
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.BrandRecommendation
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.NewInItemUiState
import com.raldeno.homeslice.models.NewInUiState
import com.raldeno.homeslice.models.NewInWidget
import com.raldeno.pandakit.ui.compose.TextWithPlaceholder
import com.raldeno.pandakit.utils.rememberAndSaveLazyGridState

/**
 * Line height in sp for the brand name and the product count; the label beside the count uses 16
 * sp instead.
 */
private const val TEXT_LINE_HEIGHT = 18

/**
 * resetKey is handed to every onMoreThanHalfVisible call in the widget, so all impression trackers
 * share one key provider.
 */
@Composable
fun NewInContent(
    uiState: NewInUiState,
    resetKey: () -> Int,
    onElementClicked: (Int, NewInItemUiState?) -> Unit,
    onElementImpressed: (Int) -> Unit,
) {
    // Vertical padding is spacing_XXXS plus spacing_S_PLUS, and spacing_S_PLUS separates the
    // header from the strip.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing_XXXS + spacing_S_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_S_PLUS)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_S_PLUS)
                .clickNoIndication {
                    // A header tap reports position 0 with no item and opens the landing page with
                    // no brand argument, but only when there is content.
                    if (!uiState.empty) {
                        onElementClicked(0, null)
                        NewInUiState.openNewInLandingPage()
                    }
                }
                .onMoreThanHalfVisible(keyProvider = resetKey) {
                    // Header impressions are reported even while empty, unlike clicks.
                    onElementImpressed.invoke(0)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing_S)
        ) {
            // weight(1f) gives the title the leftover width and makes it the part that ellipsizes,
            // so the subtitle and chevron keep their own size.
            Text(
                text = uiState.title,
                modifier = Modifier.weight(1f),
                style = textStyle.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            TextWithPlaceholder(
                text = uiState.subTitle,
                style = textStyle.subTitle,
                size = uiState.state.subTitlePlaceHolderSize,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The chevron is shown under the same non-empty condition as the click guard above.
            if (!uiState.empty) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right_small),
                    contentDescription = "",
                    tint = fill1,
                    modifier = Modifier.height(22.dp)
                )
            }
        }
        BodyContent(uiState, resetKey, onElementClicked, onElementImpressed)
    }
}

@Composable
private fun BodyContent(
    uiState: NewInUiState,
    resetKey: () -> Int,
    onElementClicked: (Int, NewInItemUiState?) -> Unit,
    onElementImpressed: (Int) -> Unit,
) {
    val state = rememberAndSaveLazyGridState(uiState)
    // The first modifier sizes the strip to the shared content item height; the second carries the
    // strip-wide impression tracker. itemWidth adds spacing_XXXS to the card width, matching the
    // spacedBy gap between cards, while the indicator padding subtracts spacing_XXXS from
    // spacing_S_PLUS. The start padding of spacing_S_PLUS lines the first card up with the
    // header's horizontal padding. User scrolling is disabled while empty.
    DraggableGrid(
        modifier = Modifier
            .fillMaxWidth()
            .height(NewInUiState.contentItemHeight),
        Modifier
            .onMoreThanHalfVisible(keyProvider = resetKey) {
                // The whole strip reports 99999, the same value onTrigger reports as its click
                // position.
                onElementImpressed.invoke(99999)
            },
        state = state,
        uiState = DraggableRowUiState(
            list = uiState.state.contentItems,
            onTrigger = {
                onElementClicked(99999, null)
                NewInUiState.openNewInLandingPage()
            },
            itemWidth = NewInUiState.contentItemWidth + spacing_XXXS,
            indicatorUiState = uiState.indicator.copy(
                indicatorPadding = spacing_S_PLUS - spacing_XXXS
            )
        ),
        contentPadding = PaddingValues(start = spacing_S_PLUS),
        horizontalArrangement = Arrangement.spacedBy(spacing_XXXS),
        userScrollEnabled = !uiState.empty
    ) { data, index ->
        ItemContent(
            modifier = Modifier
                .fillMaxHeight()
                .clickNoIndication {
                    // The card at list index i reports i + 1 because 0 belongs to the header; for
                    // example the third card, at index 2, reports 3 and opens the landing page for
                    // its brandId.
                    if (!uiState.empty) {
                        onElementClicked(index + 1, data)
                        NewInUiState.openNewInLandingPage(data.brandId)
                    }
                }
                .onMoreThanHalfVisible(keyProvider = resetKey) {
                    // Impressions use the same i + 1 numbering as clicks.
                    onElementImpressed.invoke(index + 1)
                },
            uiState = uiState,
            item = data
        )
    }
}

@Composable
private fun ItemContent(
    modifier: Modifier,
    uiState: NewInUiState,
    item: NewInItemUiState
) {
    // Each card gets the fixed content item width, fills the strip's height through the caller's
    // modifier, and paints the gradient stops from uiState spread as vararg arguments.
    Column(
        modifier = modifier
            .width(NewInUiState.contentItemWidth)
            .background(Brush.verticalGradient(*uiState.gradientStops))
            .padding(
                horizontal = spacing_S,
                vertical = spacing_XS_PLUS + spacing_XXXS
            ),
        verticalArrangement = Arrangement.spacedBy(spacing_XS_PLUS)
    ) {
        // When empty, nothing is drawn inside, so each card is only its padded gradient.
        if (!uiState.empty) {
            // Two lines are both the minimum and the maximum, so a one-line brand name still takes
            // two lines and every card keeps the same layout; nothing is drawn when brandName is
            // null.
            item.brandName?.let {
                Text(
                    text = it,
                    style = LatinStyle.XS_Bold.mergeLineHeightStyle(TEXT_LINE_HEIGHT.sp),
                    maxLines = 2,
                    minLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // orEmpty turns a null image into a non-null model. Modulate multiplies each pixel by
            // TINT_COLOR, so white areas take the tint's colour and other colours are scaled down
            // slightly.
            GlideAsyncImage(
                model = item.image.orEmpty(),
                modifier = Modifier.size(72.dp),
                colorFilter = ColorFilter.tint(TINT_COLOR, BlendMode.Modulate),
            )
            // The count row appears only when countText is non-null.
            item.countText?.let { count ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing_XXXS),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = count,
                        style = LatinStyle.XS.mergeLineHeightStyle(TEXT_LINE_HEIGHT.sp),
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The count stays in its own Text before this one with a different style; the
                    // resource's format argument is given as an empty string rather than the
                    // count.
                    Text(
                        text = stringResource(R.string.home_newin_landing_newin_brands_productnumber, ""),
                        style = textStyle.body.mergeLineHeightStyle(16.sp),
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Tint for card images, applied with BlendMode.Modulate in ItemContent.
 */
val TINT_COLOR = Color(0xFFFAFAFA)

@Preview
@Composable
private fun NewInContentPreview() {
    PreviewHelper()
    // The sample widget starts with an empty stateMap, and its recommendation is assigned
    // afterwards as a property.
    val widget = NewInWidget(
        title = "每日甄选 全球好物",
        gender = GenderType.WOMAN,
        stateMap = linkedMapOf()
    )
    // Each list repeats one value ten times, so the preview gets ten identical entities and ten
    // identical brand entries.
    widget.recommendation = BrandRecommendation(
        number = 1,
        totalItems = 570,
        totalPages = 10,
        totalNumberOfProducts = 4333,
        entities = List(10) {
            BrandRecommendation.Entity(
                sourceType = BrandRecommendation.Entity.SourceType.SET,
                sourceValue = "9644",
                sourceName = "",
                products = null
            )
        },
        entries = List(10) {
            BrandRecommendation.Brand(
                id = 12189188,
                name = "Max Mara",
                numberOfProducts = 11,
                dateRange = null,
                source = null,
                product = null
            )
        }
    )
    // resetKey always returns 0 and both callbacks are no-ops, so the preview only shows the
    // layout.
    NewInContent(uiState = NewInUiState(widget), {
        0
    }, { _, _ ->

    }, {

    })
}
