/*
 * Renders the "guess you like" search block: a title bar with an optional change action, then a
 * banner carousel, then a two-column grid of recommendation rows. RecommendationContent is the
 * public entry point; it draws nothing unless the ui state reports items, and it hands each slice
 * of RecommendationUiState to a private composable. Clicks, banner scrolling and impressions are
 * passed up through callbacks rather than handled here. Impression tracking goes through
 * onMoreThanHalfVisible and is keyed by gender for banners and by uiState.stateKey for the
 * recommendation rows.
 */
package com.raldeno.listingslice.search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.models.GradientBannerUiState
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textGold
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.GradientBanner
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.models.GenderType
import com.raldeno.listingslice.R
import com.raldeno.listingslice.search.models.BannerUiState
import com.raldeno.listingslice.search.models.Recommendation
import com.raldeno.listingslice.search.models.RecommendationUiState
import com.raldeno.pandakit.ui.compose.CarouselHorizontalPager
import com.raldeno.pandakit.ui.compose.HorizontalPagerIndicatorCarousel
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.compose.rememberPagerStateWithKey

@Composable
private fun BannerContent(
    banners: List<BannerUiState>,
    curGender: GenderType,
    onBannerClick: (BannerUiState) -> Unit,
    onBannerScrolled: () -> Unit,
    onBannerImpressed: (Int) -> Unit,
) {
    // With no banners nothing is emitted, not even the fixed 72dp box, so the layout collapses
    // instead of leaving a blank strip.
    if (banners.isEmpty()) return

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing_XXS)
            .height(72.dp)
    ) {
        // The pager state is recreated whenever the gender changes.
        val state = key(curGender) {
            // The remember key joins a fixed prefix with banners.hashCode(), so a banner list with
            // a different hash gets a different key. The second argument is Int.MAX_VALUE / 2
            // (1073741823), a page far from both ends of the range.
            rememberPagerStateWithKey("SearchBanner:" + banners.hashCode(), Int.MAX_VALUE / 2)
        }
        // The effect restarts each time isScrollInProgress flips. The callback runs only on the
        // false→true edge, so it fires once per drag or fling and not once per frame.
        LaunchedEffect(state.isScrollInProgress) {
            if (state.isScrollInProgress) {
                onBannerScrolled()
            }
        }
        // The built-in indicator slot is given an empty lambda; the visible indicator is drawn
        // separately below as an overlay on the same pager state.
        CarouselHorizontalPager(modifier = Modifier.fillMaxSize(),
            pagerState = state,
            userScrollEnabled = banners.size > 1,
            pageCount = banners.size,
            indicator = { _, _ -> },
            content = { index ->
                val item = banners.getOrNull(index) ?: return@CarouselHorizontalPager
                GradientBanner(
                    modifier = Modifier
                        .padding(horizontal = spacing_S_PLUS)
                        .fillMaxWidth()
                        .debounceClickable {
                            // The click goes through debounceClickable, so the click is reported
                            // with the banner item itself, not its index.
                            onBannerClick(item)
                        }
                        .onMoreThanHalfVisible(
                            keyProvider = curGender::toString,
                            onMoreThanHalfVisible = {
                                onBannerImpressed(index)
                            }),
                    uiState = item.gradientBannerUiState
                )
            })
        // A single banner shows no dots, and user scrolling is also turned off for it through
        // userScrollEnabled.
        if (banners.size > 1) {
            HorizontalPagerIndicatorCarousel(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(top = spacing_XS_PLUS, bottom = spacing_XS_PLUS),
                count = banners.size,
                pagerState = state,
                activeColor = fill1,
                inactiveColor = fill4
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RecommendationColumn(
    recommendations: List<Recommendation>,
    onRecommendationClick: (Recommendation) -> Unit,
    onItemImpressed: (Int) -> Unit,
    stateKey: () -> String
) {
    // An empty list emits nothing, so no start padding or FlowRow is left behind.
    if (recommendations.isEmpty()) return
    BoxWithConstraints(Modifier
        .padding(start = spacing_S_PLUS)
        .fillMaxWidth()) {
        // Constraints are in pixels; converting them to dp lets the width be combined with the dp
        // spacing tokens.
        val availableWidth = with(LocalDensity.current) { constraints.maxWidth.toDp() }
        // Two items of equal width share each row.
        val itemWidth = remember(availableWidth) {
            // This is keyed on the available width, so it is recomputed whenever the constraints
            // change. For a width W, each item is W/2 −
            // spacing_S_PLUS. Two items plus one spacedBy gap fill W − spacing_S_PLUS, leaving a
            // right margin equal to the start padding.
            mutableStateOf((availableWidth - (spacing_S_PLUS * 2f)) / 2f)
        }

        // maxItemsInEachRow = 2 together with the computed itemWidth gives two equal columns; ten
        // items lay out as five rows.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing_XXS),
            horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
            verticalArrangement = Arrangement.Top,
            maxItemsInEachRow = 2
        ) {
            // The index reported on impression is the item's position in the full list, not its
            // row or column.
            recommendations.forEachIndexed { index, item ->
                        Row(
                            Modifier
                                .padding(vertical = spacing_XS_PLUS)
                                .width(itemWidth.value)
                                .height(22.dp)
                                .clickNoIndication {
                                    // clickNoIndication reports the whole Recommendation, so the
                                    // caller gets the item and not its index.
                                    onRecommendationClick(item)
                                }
                                .onMoreThanHalfVisible(keyProvider = stateKey, onMoreThanHalfVisible = {
                                    onItemImpressed(index)
                                }),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(spacing_XXS)
                        ) {
                            // weight(1f, false) lets the title shrink and ellipsize so a trailing
                            // label keeps its space, without stretching short titles to fill the
                            // row.
                            Text(
                                item.title,
                                Modifier.weight(1f, false),
                                style = textStyle.body,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // The label is drawn only when validType is non-null; other items show
                            // the title alone.
                            item.validType?.let {
                                RecommendationLabel(type = it)
                            }
                        }
            }
        }
    }
}

@Composable
fun RecommendationContent(
    uiState: RecommendationUiState,
    onChangeIconClick: () -> Unit,
    onBannerClick: (BannerUiState) -> Unit,
    onRecommendationClick: (Recommendation) -> Unit,
    onBannerScrolled: () -> Unit,
    onBannerImpressed: (Int) -> Unit,
    onItemImpressed: (Int) -> Unit,
) {
    // When hasItems is false the whole block, including the title bar, is skipped.
    if (!uiState.hasItems) return
    Column(Modifier.fillMaxWidth()) {
        RecommendationTitleBar(
            uiState.shouldShowChangeIcon,
            onChangeIconClick = onChangeIconClick
        )
        HorizontalSpacer()
        // An empty banner list makes BannerContent emit nothing, but the spacer below is still
        // drawn.
        BannerContent(
            uiState.banners,
            uiState.curGender,
            onBannerClick = onBannerClick,
            onBannerScrolled = onBannerScrolled,
            onBannerImpressed = onBannerImpressed
        )
        HorizontalSpacer(height = spacing_XXS)
        // stateKey is passed as a lambda, so the key is read from uiState each time an impression
        // is checked, not fixed at composition.
        RecommendationColumn(
            uiState.recommendations,
            onRecommendationClick = onRecommendationClick,
            onItemImpressed = onItemImpressed
        ) {
            uiState.stateKey
        }
    }
}

@Composable
@Preview
private fun RecommendationContentPreview() {
    // PreviewHelper() is called before any content is built.
    PreviewHelper()
    // Three identical banners are enough to show swiping and the page indicator.
    val banners = List(3) {
        val colorStops = listOf(
            0.0f to fill6,
            0.58f to fill6.copy(alpha = 0.5f),
            1.0f to fill6.copy(alpha = 0.0f)
        )
        val shape = GradientBannerUiState(
            title = "会员专享优惠",
            titleColor = textGold,
            subtitle = "专享超值好物，折上9折",
            bgImage = "",
            xRange = 0.4f to 0.78f,
            colorStops = colorStops
        )
        // Each banner pairs the gradient state with null as its second argument.
        BannerUiState(shape, null)
    }
    // Traced: i = 0 and 1 get RECOMMENDATION, i = 2 fails i < 2 but passes i < 3 and gets HOT, and
    // i = 3 to 9 get no type and so no label.
    val recommendations = List(10) { i ->
        Recommendation(
            "Recommendation $i",
            null,
            if (i < 2) Recommendation.Type.RECOMMENDATION else if (i < 3) Recommendation.Type.HOT else null
        )
    }
    // The argument true goes to the last constructor slot; it is the value this file reads
    // elsewhere as shouldShowChangeIcon.
    RecommendationContent(
        uiState = RecommendationUiState(banners, recommendations, 0, GenderType.WOMAN, true),
        onChangeIconClick = {},
        onBannerClick = {},
        onRecommendationClick = {},
        onBannerScrolled = {},
        onBannerImpressed = {},
        onItemImpressed = {})
}

@Composable
private fun RecommendationLabel(type: Recommendation.Type) {
    // The label is an 18dp square with 4dp rounded corners; the background brush, text and text
    // colour all come from the Type constant.
    Box(
        Modifier
            .size(18.dp)
            .background(
                brush = type.bgBrush,
                shape = RoundedCornerShape(4.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = type.label,
            style = textStyle.label,
            color = type.textColor
        )
    }
}

@Composable
private fun RecommendationTitleBar(
    shouldShowChangeIcon: Boolean,
    onChangeIconClick: () -> Unit
) {
    // The title text takes all space left over through weight(1f), which pushes the optional
    // change action to the end of the 26dp row.
    Row(
        Modifier
            .fillMaxWidth()
            .height(26.dp)
            .padding(start = spacing_S_PLUS),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            stringResource(id = R.string.listing_default_search_guess_you_like),
            Modifier
                .padding(top = spacing_XXS)
                .weight(1f)
                .height(22.dp),
            style = textStyle.title.mergeLineHeightStyle(22.sp),
        )
        // The change action is composed only when shouldShowChangeIcon is true; otherwise the
        // title text keeps the full width.
        if (shouldShowChangeIcon) {
            // clickNoIndication comes before padding in the modifier chain, so the padded area,
            // including the spacing_S_PLUS end inset, is part of the tap target.
            Row(
                Modifier
                    .fillMaxHeight()
                    .clickNoIndication {
                        onChangeIconClick()
                    }
                    .padding(
                        start = spacing_S,
                        end = spacing_S_PLUS,
                        top = spacing_XXS
                    )
                    .height(22.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(space = spacing_XXS)
            ) {
                // The refresh icon and caption sit side by side, separated by spacing_XXS from the
                // row's spacedBy.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_refresh),
                    contentDescription = "",
                    modifier = Modifier.size(icon_Size_XXS),
                    tint = fill3
                )
                Text(
                    stringResource(id = R.string.listing_default_search_change_guess),
                    style = textStyle.caption.mergeLineHeightStyle(22.sp),
                    color = text2
                )
            }
        }
    }
}
