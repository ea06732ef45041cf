/*
 * Renders a square, auto-advancing hero banner carousel. Each page shows a cropped image, a
 * darkening gradient and a title with an optional subtitle, and the current skin can add star
 * artwork on top. HeroBanner builds a pager state keyed by gender and drives auto-scrolling
 * through AutoScrollingHelper. It hands each page to HeroBannerPage, and a tap stops
 * auto-scrolling and reports the page index. Both composables collect the same skin StateFlow,
 * which decides the per-page overlay styling, whether a mask covers the pager and whether an
 * animated star image, chosen by the current page, is drawn over the whole banner.
 */
package com.raldeno.homeslice.views.herobanner

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.R
import com.raldeno.homeslice.automation.HomeContentDescription
import com.raldeno.homeslice.models.HeroBannerItemUiState
import com.raldeno.homeslice.models.HeroBannerUiState
import com.raldeno.homeslice.models.heroBannerItemStyleInfo
import com.raldeno.homeslice.models.starMask
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.homeslice.models.shouldShowStarSkin
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.ui.compose.AutoScrollingHelper
import com.raldeno.pandakit.ui.compose.CarouselHorizontalPager
import com.raldeno.pandakit.ui.compose.HorizontalPagerIndicatorCarousel
import com.raldeno.pandakit.ui.compose.rememberPagerStateWithKey

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Page dwell time in milliseconds. The same value goes to both AutoScrollingHelper and the
 * indicator, so the two share one timing.
 */
private const val HB_AUTO_SCROLL_DURATION = 5000L

/**
 * isAutoScrolling is shared mutable state. AutoScrollingHelper and the indicator read it, and any
 * press on a page writes false to it. Nothing here sets it back to true. onClickItem receives the
 * pager's page index, not an item object.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun HeroBanner(
    uiState: HeroBannerUiState,
    isAutoScrolling: MutableState<Boolean>,
    currentSkinFlow: StateFlow<AppSkin?>,
    onClickItem: (Int) -> Unit
) {
    val items = uiState.items
    // With no items nothing is composed at all, not even the padded square.
    if (items.isEmpty()) return

    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // Start in the middle of a large virtual page range so the carousel can scroll both ways
        val pagerState = key(uiState.gender) {
            // Wrapping in key(uiState.gender) and adding the gender to the saved key means a
            // gender switch gets a fresh pager state instead of reusing the old page position.
            rememberPagerStateWithKey("home-hb" + uiState.gender, 1073741823)
        }
        // Collected with the lifecycle, so a skin change recomposes the mask and star sections
        // below.
        val currentSkin = currentSkinFlow.collectAsStateWithLifecycle().value
        val count = items.size

        Box(
            modifier = Modifier
                .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS)
                .fillMaxWidth()
                .aspectRatio(1f)
        ) {
            // A single item turns off auto-scrolling and paging and hides the indicator.
            val isScrollable = count > 1
            AutoScrollingHelper(isAutoScrolling, isScrollable, pagerState, HB_AUTO_SCROLL_DURATION)
            CarouselHorizontalPager(Modifier.fillMaxSize(), pagerState, isScrollable, count) { page ->
                val item = items.getOrNull(page)
                if (item != null) {
                    HeroBannerPage(
                        modifier = Modifier.pointerInput(item, page, onClickItem) {
                            // onPress runs on every touch down, before it is known to be a tap. So
                            // even a touch that turns into a swipe stops auto-scrolling. onTap
                            // calls onClickItem(page) whether or not the item has a deep link.
                            detectTapGestures(
                                onPress = { isAutoScrolling.value = false },
                                onTap = {
                                    item.deepLink?.let { it.parseDeepLink(item.title) }
                                    onClickItem(page)
                                }
                            )
                        },
                        item = item,
                        currentSkinFlow = currentSkinFlow
                    )
                }
            }

            // Drawn after the pager so the mask covers every page. It is drawn before the
            // indicator, so the dots stay above it.
            val starMask = currentSkin.starMask
            if (starMask != null) {
                Image(
                    painter = painterResource(starMask),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

            if (isScrollable) {
                HorizontalPagerIndicatorCarousel(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(vertical = spacing_S),
                    count,
                    pagerState,
                    animating = isAutoScrolling,
                    animationDuration = HB_AUTO_SCROLL_DURATION
                )
            }
        }

        if (currentSkin.shouldShowStarSkin) {
            // The pager box is W − 2·spacing_S_PLUS square for a width W, plus spacing_XS of
            // padding above and below. The star area therefore matches the box's full outer
            // height. Keyed on maxWidth, so it is recomputed on a width change.
            val starHeight by remember(maxWidth) {
                mutableStateOf(maxWidth - spacing_S_PLUS * 2 + spacing_XS * 2)
            }
            // The content animates only when getHeroStar returns a different resource for the new
            // page. The old star fades out over 0–150 ms while the new one fades in from 100 ms to
            // 300 ms. A null result draws nothing.
            AnimatedContent(
                targetState = uiState.getHeroStar(pagerState.currentPage),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(starHeight),
                transitionSpec = {
                    fadeIn(tween(200, 100, FastOutLinearInEasing)) with
                        fadeOut(tween(150, easing = LinearEasing))
                },
                label = "HeroBannerStarAnimation"
            ) { starRes ->
                starRes?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}

/**
 * Collects the skin itself and destructures heroBannerItemStyleInfo into the gradient's maximum
 * alpha and the text block's bottom padding.
 */
@Composable
private fun HeroBannerPage(
    modifier: Modifier = Modifier,
    item: HeroBannerItemUiState,
    currentSkinFlow: StateFlow<AppSkin?>
) {
    val (overlayAlpha, bottomPadding) = currentSkinFlow.collectAsStateWithLifecycle().value.heroBannerItemStyleInfo

    Box(modifier = modifier.fillMaxSize()) {
        // With no image the page still shows the gradient and text over an empty box.
        item.image?.let {
            GlideAsyncImage(
                Modifier
                    .fillMaxSize()
                    .setContentDesc(HomeContentDescription.IV_HERO_BANNER_CAROUSEL_CELL_IMAGE.value),
                model = it,
                contentScale = ContentScale.Crop
            )
        }

        // Darkens the lower half so the text stays readable
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.5f to Color.Transparent,
                        1f to Color.Black.copy(alpha = overlayAlpha)
                    )
                )
        )

        // The bottom padding comes from the skin, so the text sits higher or lower per skin. The
        // horizontal padding keeps the ellipsized lines off the page edges.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = bottomPadding)
                .padding(horizontal = spacing_S_PLUS),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null title renders an empty single line, which still takes up its 30 sp line
            // height.
            Text(
                text = item.title ?: "",
                color = text3,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.L_Bold.mergeLineHeightStyle(30.sp)
            )
            // Null and empty subtitles are both skipped, so the title alone sits at the bottom.
            val subtitle = item.subTitle?.takeIf { it.isNotEmpty() }
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = text3,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.S_Bold.mergeLineHeightStyle(22.sp)
                )
            }
        }
    }
}

/**
 * Builds count mock items. The item at index 1 gets an empty subtitle to show the title-only
 * layout, and the others get a long subtitle to show ellipsizing.
 */
@Composable
@Preview
private fun HeroBannerPreview(count: Int) {
    PreviewHelper()
    val isAutoScrolling = remember { mutableStateOf(true) }
    val items = List(count) { index ->
        HeroBannerItemUiState(
            "Title $index",
            if (index == 1) "" else "Mock long long long long long long long long long long sub $index",
            null,
            null
        )
    }
    // Two star drawables and a fixed AppSkin.PRIMARY flow let the star section render whenever
    // that skin enables it.
    HeroBanner(
        HeroBannerUiState(
            "Preview hero banner",
            GenderType.WOMAN,
            items,
            listOf(R.drawable.ic_hero_star_1, R.drawable.ic_hero_star_2)
        ),
        isAutoScrolling,
        MutableStateFlow(AppSkin.PRIMARY),
        onClickItem = {}
    )
}
