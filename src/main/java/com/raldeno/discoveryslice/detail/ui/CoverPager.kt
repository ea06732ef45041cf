/*
 * Shows a looping, swipeable carousel of cover images for an article detail screen, with a brand
 * tag that fades in over the current cover. CoverPager owns the pager state and a saveable set of
 * page indices whose brand animation has already played. It hands that set to each
 * SingleCoverPage, which adds its index after a delay and from then on shows the tag without
 * animating. A single tap opens an image preview through Navigator, a double tap goes to the
 * caller's callback, and each change of current page is reported to DetailAspect. Tapping a brand
 * tag opens its deeplink and records the click.
 */
package com.raldeno.discoveryslice.detail.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.pandakit.ui.compose.NumberPagerIndicator
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.analytics.DetailAspect
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel.CoverPageUiState
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.ui.compose.CarouselHorizontalPager
import com.raldeno.pandakit.ui.compose.PagerIndicator
import com.raldeno.pandakit.ui.compose.realIndex
import com.raldeno.pandakit.uimodel.ImagePreviewModel
import com.raldeno.pandakit.utils.ImpressionHelperLaunchedEffect
import com.raldeno.pandakit.utils.moshi
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.delay

/**
 * It must be invoked inside a BoxScope because it calls align. It receives the current page as a
 * State so the indicator reads the latest value itself.
 */
val pagerIndicator: @Composable BoxScope.(curPage: State<Int>, page: Int) -> Unit = { curPage, page ->
    NumberPagerIndicator(
        Modifier
            .align(Alignment.BottomEnd)
            .padding(end = spacing_S_PLUS, bottom = spacing_S_PLUS),
        curPage,
        page,
    )
}

/**
 * With fewer than two covers, swiping is turned off, so a single cover cannot be dragged through
 * the endless carousel.
 */
private const val MIN_SCROLLABLE_COVER_COUNT = 2
/**
 * This is in milliseconds, measured from when the current page enters composition until its brand
 * tag starts to appear.
 */
private const val BRAND_VISIBLE_DELAY = 300L
private val BrandBg = Color.Black.copy(alpha = 0.7f)
private const val MAX_BRAND_LINE_COUNT = 1

/**
 * Shows a tag icon and the brand name taken from info.first. Clicking the name passes the whole
 * pair and the page index to onClickBrandTag.
 */
@Composable
private fun BrandTag(info: Pair<String, String>, index: Int) {
    Row(
        modifier = Modifier.padding(
            start = spacing_S_PLUS,
            end = spacing_S_PLUS,
            bottom = spacing_S_PLUS
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_brand_tag),
            contentDescription = null,
            modifier = Modifier.padding(end = spacing_XXS)
        )
        // Modifiers apply in order: clip, then background, then padding. The dark rounded
        // background therefore wraps the padded text, and long names are cut to one ellipsized
        // line within 200.dp.
        Text(
            text = info.first,
            modifier = Modifier
                .widthIn(max = 200.dp)
                .clickable {
                    onClickBrandTag(info, index)
                }
                .clip(RoundedCornerShape(4.dp))
                .background(BrandBg)
                .padding(horizontal = spacing_S, vertical = spacing_XS),
            color = text3,
            overflow = TextOverflow.Ellipsis,
            maxLines = MAX_BRAND_LINE_COUNT,
            style = textStyle.caption
        )
    }
}

/**
 * Each list entry is one cover page. The pager starts far from both ends so the carousel can loop,
 * and the virtual current page is turned back into a list position with realIndex(…, count).
 */
@Composable
fun CoverPager(
    imageSetWithBrands: List<CoverPageUiState>,
    onDoubleClicked: () -> Unit
) {
    val count = imageSetWithBrands.size
    // Start in the middle so the carousel can loop in both directions
    val pagerState = rememberPagerState(
        initialPage = Int.MAX_VALUE / 2
    )
    // This is a plain MutableSet, so adding to it does not trigger recomposition by itself. Pages
    // see the change the next time they recompose.
    val animatedIndices = rememberSaveable { mutableSetOf<Int>() }

    val coverUrls: List<String> = imageSetWithBrands.map { it.coverUrl }
    // The effect is keyed on currentPage, so it restarts on every page change and reports the list
    // position, not the virtual page.
    ImpressionHelperLaunchedEffect(key = pagerState.currentPage) {
        analytics_onPageImpressed(curPage = realIndex(pagerState.currentPage, count))
    }
    CarouselHorizontalPager(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .aspectRatio(0.7653061f),
        pagerState = pagerState,
        userScrollEnabled = count >= MIN_SCROLLABLE_COVER_COUNT,
        pageCount = count,
        indicator = { currentIndex, pageCount ->
            PagerIndicator(currentIndex.value, pageCount)
        }
    ) {
        // `it` is used below as a list index through getOrNull, so both sides of the isCurrent
        // comparison are list positions.
        val currentIndex = realIndex(currentPage, count)
        // An index outside the list renders nothing for that page.
        val coverImage = imageSetWithBrands.getOrNull(it) ?: return@CarouselHorizontalPager
        SingleCoverPage(
            coverPage = coverImage,
            index = it,
            isCurrent = (it == currentIndex) && !animatedIndices.contains(it),
            animatedIndices = animatedIndices,
            onImageClick = {
                ImagePreviewModel(
                    images = coverUrls,
                    index = it + 1
                ).let { previewModel ->
                    analytics_onPageClicked()
                    // The preview model goes to the preview page as JSON under its own name as the
                    // key. For example, tapping the third cover (it = 2) sends index 3.
                    Navigator.current.navigate(
                        R.string.page_image_preview.pageName,
                        mapOf(
                            previewModel.name to moshi.adapter(ImagePreviewModel::class.java).toJson(previewModel)
                        )
                    )
                }
            },
            onDoubleClicked = onDoubleClicked
        )
    }
}

/**
 * isCurrent is true only on the visible page whose brand animation has not yet run. Pages already
 * in animatedIndices take the else branch and show the tag at once.
 */
@Composable
private fun SingleCoverPage(
    coverPage: CoverPageUiState,
    index: Int,
    isCurrent: Boolean,
    animatedIndices: MutableSet<Int>,
    onImageClick: () -> Unit,
    onDoubleClicked: () -> Unit
) {
    // Destructuring follows the component order of CoverPageUiState.
    val (coverUrl, brandName, deeplink) = coverPage
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(fill6)
            .pointerInput(Unit) {
                // Because onDoubleTap is set, a single tap is delivered only after the double-tap
                // timeout expires. onImageClick therefore fires slightly after the touch.
                detectTapGestures(
                    onDoubleTap = {
                        onDoubleClicked()
                    },
                    onTap = {
                        onImageClick()
                    }
                )
            },
        contentAlignment = Alignment.BottomStart
    ) {
        GlideAsyncImage(
            model = coverUrl,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The tag needs both a name and a deeplink; otherwise only the image is shown.
        if (brandName != null && deeplink != null) {
            val info = brandName to deeplink
            if (isCurrent) {
                val brandVisible = remember { mutableStateOf(false) }
                // This runs once each time the branch enters composition. If the page stops being
                // current within the delay, the coroutine is cancelled before the index is added,
                // so the animation plays again on the next visit.
                LaunchedEffect(Unit) {
                    if (!brandVisible.value) {
                        // cost BRAND_VISIBLE_DELAY from page changed (create new page)
                        delay(BRAND_VISIBLE_DELAY)
                        animatedIndices.add(index)
                        brandVisible.value = true
                    }
                }
                // The tag fades in while sliding up from half its own height.
                AnimatedVisibility(
                    visible = brandVisible.value,
                    enter = fadeIn() + slideInVertically(initialOffsetY = { it / 2 })
                ) {
                    BrandTag(info = info, index = index)
                }
            } else if (animatedIndices.contains(index)) {
                // brand is visible after animate visible once
                BrandTag(info = info, index = index)
            }
        }
    }
}

private fun analytics_onPageClicked() {
    DetailAspect.aspectOf().skipPageView()
}

private fun analytics_onPageImpressed(curPage: Int) {
    DetailAspect.aspectOf().recordVisitedPage(curPage)
}

/**
 * finally records the click even when parsing or opening the URI throws. Any such exception still
 * propagates afterwards.
 */
private fun onClickBrandTag(info: Pair<String, String>, index: Int) {
    try {
        Navigator.openUri(Uri.parse(info.second))
    } finally {
        DetailAspect.aspectOf().onBrandClicked(info, index)
    }
}
