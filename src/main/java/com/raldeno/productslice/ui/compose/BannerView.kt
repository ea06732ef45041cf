/*
 * Renders a horizontally paged carousel of banner cards from a BannerListUiState and reports
 * banner impressions and interactions to ProductDetailFragmentAspect. BannerView builds the pager
 * and hands each page's card body to BannerCard, then draws a planet image and an optional tag
 * bubble over it. Impressions go through trackImpression, which fires both when the current page
 * changes and when the pager's layout position changes. It reports nothing until the pager has
 * been laid out at least once, because it needs the stored LayoutCoordinates. Taps on a banner or
 * its CTA button call the caller's callbacks first and then report the interaction.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.appservice.taskcenter.models.Task
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.taskbanner.TaskUiState
import com.raldeno.pandakit.ui.compose.BubbleTagView
import com.raldeno.pandakit.ui.compose.CarouselHorizontalPager
import com.raldeno.pandakit.ui.compose.HorizontalPagerIndicatorCarousel
import com.raldeno.pandakit.ui.compose.realIndex
import com.raldeno.pandakit.utils.ImpressionHelperLaunchedEffect
import com.raldeno.productslice.R
import com.raldeno.productslice.analytics.ProductDetailFragmentAspect
import com.raldeno.productslice.model.BannerListUiState
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState

/**
 * Shared by the clip shape and the shadow's borderRadius in BannerCard, so the clipped background
 * and the shadow outline keep the same corners.
 */
private val CARD_RADIUS = 2.dp
/**
 * Used as the height of both the card row and the planet image, so the image spans the card's full
 * height.
 */
private val CARD_HEIGHT = 78.dp

/**
 * onClickBanner fires for a tap anywhere on a page, and onClickCta only for the button shown on
 * open tasks. A list with a single banner is shown with no user scrolling and no page indicator.
 */
@Composable
fun BannerView(
    listUiState: BannerListUiState,
    onClickBanner: (BannerUiState) -> Unit,
    onClickCta: (TaskUiState) -> Unit
) {
    val banners = listUiState.list
    Column(
        modifier = Modifier.padding(
            start = 0.dp,
            top = spacing_XS_PLUS,
            end = 0.dp,
            bottom = spacing_S
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Holds the pager's latest LayoutCoordinates. onGloballyPositioned writes it and
        // trackImpression reads it, skipping the report while it is still null before the first
        // layout pass.
        val ref = remember { mutableStateOf<LayoutCoordinates?>(null) }
        // Starts far from zero so the carousel can be scrolled both ways. The raw page number is
        // therefore not a banner index, and it is mapped through realIndex with banners.size
        // before it is reported.
        val pagerState = rememberPagerState(initialPage = Int.MAX_VALUE / 2)

        // Re-keyed on currentPage, so every page change reports an impression for the newly shown
        // banner. On first composition this may run before layout, while ref is still null and
        // nothing is reported; the onGloballyPositioned callback below covers that case.
        ImpressionHelperLaunchedEffect(
            key = pagerState.currentPage,
        ) {
            trackImpression(ref, pagerState, banners, listUiState)
        }

        val updatedModifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing_XXS)
            .onGloballyPositioned { layoutCoordinates ->
                ref.value = layoutCoordinates
                // Runs each time the pager's global position changes, not just once, so moving the
                // pager on screen reports the current page again with fresh coordinates.
                trackImpression(ref, pagerState, banners, listUiState)
            }

        // Swiping is disabled when there is one banner or none, and pageCount is the real banner
        // count.
        CarouselHorizontalPager(
            modifier = updatedModifier,
            pagerState = pagerState,
            userScrollEnabled = banners.size > 1,
            pageCount = banners.size
        ) { index ->
            val banner = banners.getOrNull(index) ?: return@CarouselHorizontalPager

            // The outer Box is the tap target for the whole page and holds the card, the planet
            // image and the tag bubble.
            Box(
                modifier = Modifier
                    .padding(horizontal = spacing_S_PLUS + spacing_XXS)
                    .clickNoIndication {
                        // The caller's callback runs before the interaction is reported.
                        onClickBanner(banner)
                        analytics_onBannerInteracted()
                    }
            ) {
                // The start and top padding inset the card inside the outer Box, so a child placed
                // at the outer Box's top start overlaps the card's top-left edge.
                Box(
                    modifier = Modifier
                        .padding(start = spacing_XXS, end = spacing_XXS)
                        .padding(top = spacing_XXS)
                ) {
                    BannerCard(banner, onClickCta)
                    // Declared after BannerCard in the same Box, so it is drawn over the card,
                    // centered vertically at the end side and inset from the end by spacing_M +
                    // spacing_XS.
                    Image(
                        painter = painterResource(id = R.drawable.task_planet),
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .height(CARD_HEIGHT)
                            .wrapContentWidth()
                            .padding(end = spacing_M + spacing_XS)
                            .align(Alignment.CenterEnd)
                            .setContentDesc(PandaKitContentDescription.IV_TASK_PLANET_IMAGE.value)
                    )
                }

                // Only a non-null tag shows a bubble. It is the last child of the outer Box, so it
                // is drawn above the card and the image.
                banner.tag?.let {
                    BubbleTagView(it)
                }
            }
        }

        // The indicator appears only for two or more banners, matching the rule that enables
        // swiping.
        if (banners.size > 1) {
            HorizontalPagerIndicatorCarousel(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = spacing_XS_PLUS),
                count = banners.size,
                pagerState = pagerState,
                activeColor = fill1,
                inactiveColor = fill4
            )
        }
    }
}

/**
 * Shared by the page-change effect and the layout callback. It reads the current page at call time
 * and maps it to a banner index before reporting it with the stored coordinates.
 */
private fun trackImpression(
    ref: MutableState<LayoutCoordinates?>,
    pagerState: PagerState,
    banners: List<BannerUiState>,
    listUiState: BannerListUiState
) {
    val layoutCoordinates = ref.value

    if (layoutCoordinates != null) {
        val currentPage = realIndex(pagerState.currentPage, banners.size)
        analytics_onBannerEntranceImpressed(
            currentPage,
            layoutCoordinates,
            listUiState
        )
    }
}

private fun analytics_onBannerEntranceImpressed(
    index: Int,
    layoutCoordinates: LayoutCoordinates,
    bannerListUiState: BannerListUiState
) {
    // Forwards the banner index, the pager's coordinates and the whole list state to the aspect's
    // onBannerListImpressed.
    ProductDetailFragmentAspect.aspectOf().onBannerListImpressed(index, layoutCoordinates, bannerListUiState)
}

private fun analytics_onBannerInteracted() {
    // Both a banner tap and a CTA button tap reach this function, which calls the aspect's
    // onBannerImpressed.
    ProductDetailFragmentAspect.aspectOf().onBannerImpressed()
}

/**
 * Lays out one card: an optional 50dp image, a one-line title and description that take the
 * remaining width, then either a CTA button or a link row. Null texts are shown as empty strings.
 */
@Composable
private fun BannerCard(state: BannerUiState, onClickCta: (TaskUiState) -> Unit) {
    val topPadding: Dp
    val bottomPadding: Dp
    // A null, empty or whitespace tag counts as no tag. For example, a null tag gives top 0.dp and
    // bottom spacing_S_PLUS + spacing_XXXS, while a tag "New" gives top spacing_XS_PLUS and bottom
    // spacing_S + spacing_XXXS, which shifts the content down.
    if (state.tag.isNullOrBlank()) {
        topPadding = 0.dp
        bottomPadding = spacing_S_PLUS + spacing_XXXS
    } else {
        topPadding = spacing_XS_PLUS
        bottomPadding = spacing_S + spacing_XXXS
    }

    // Clipping comes before the background, so the fill stays inside the rounded corners.
    ColoredShadowBox(
        modifier = Modifier
            .clip(RoundedCornerShape(CARD_RADIUS))
            .background(fillBg),
        borderRadius = CARD_RADIUS,
        shadowStyle = ShadowStyle.SMALL
    ) {
        // The height is fixed, so the tag-dependent top padding shrinks the space for content
        // instead of making the card taller.
        Row(
            modifier = Modifier
                .height(CARD_HEIGHT)
                .padding(horizontal = spacing_S)
                .padding(top = topPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // With no imageUrl no image is drawn, and the spacer and text column move to the start
            // of the row.
            state.imageUrl?.let {
                GlideAsyncImage(
                    model = it,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(50.dp)
                        .setContentDesc(PandaKitContentDescription.IV_TASK_PRODUCT_IMAGE.value)
                )
            }

            VerticalSpacer(spacing_XS)

            // weight(1f) lets the texts take whatever width the image and CTA leave, and maxLines
            // with Ellipsis cuts each one to a single line.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = state.title ?: "",
                    style = textStyle.title,
                    modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_TASK_TITLE.value),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                HorizontalSpacer(spacing_XXS)

                Text(
                    text = state.description ?: "",
                    style = textStyle.body,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .setContentDesc(PandaKitContentDescription.TV_TASK_DESC.value)
                )
            }

            VerticalSpacer()

            // Only a TaskUiState whose userTaskStatus is OPENED gets a button. Any other status,
            // or a banner that is not a TaskUiState, gets the link row instead. The smart cast
            // from the is check lets onClickCta receive state as a TaskUiState.
            if (state is TaskUiState && state.userTaskStatus == UserTask.Status.OPENED) {
                PrimaryButton(
                    modifier = Modifier
                        .width(72.dp)
                        .setContentDesc(PandaKitContentDescription.BTN_TASK_CTA.value),
                    size = ButtonSize.S,
                    content = {
                        Text(
                            text = state.ctaText ?: "",
                            modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_TASK_CTA.value)
                        )
                    },
                    onClick = {
                        onClickCta(state)
                        analytics_onBannerInteracted()
                    }
                )
            } else {
                // Aligned to the row's bottom and lifted by bottomPadding, which is the only place
                // the tag-dependent bottom value is used.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .padding(bottom = bottomPadding)
                ) {
                    Text(
                        text = state.ctaText ?: "",
                        modifier = Modifier
                            .padding(start = spacing_XS)
                            .setContentDesc(PandaKitContentDescription.TV_TASK_BROWSE_DETAIL.value),
                        style = textStyle.link
                    )
                    VerticalSpacer(spacing_XS)
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right_small),
                        contentDescription = null,
                        tint = fill1,
                        modifier = Modifier.height(16.dp)
                    )
                }
            }
        }
    }
}

/**
 * Shows two banners, one OPENED and one CLAIMED, so both CTA branches and the page indicator
 * appear.
 */
@Composable
@Preview
private fun TaskViewPreview() {
    PreviewHelper()
    BannerView(
        listUiState = BannerListUiState(
            listOf(
                mockedTaskUiState,
                mockedTaskUiState.copy(userTaskStatus = UserTask.Status.CLAIMED)
            )
        ),
        onClickBanner = {},
        onClickCta = {}
    )
}

/**
 * Declared as a getter, so each access builds a new TaskUiState; the preview copies it to change
 * only the status.
 */
private val mockedTaskUiState: TaskUiState
    get() {
        val status = UserTask.Status.OPENED
        val task = Task("", "", "", null, null, null, null, null)
        return TaskUiState(
            "",
            "",
            "新客任务",
            "IIUVO香薰蜡烛",
            null,
            "赢好礼任务正在进行中...",
            status,
            "",
            task
        )
    }
