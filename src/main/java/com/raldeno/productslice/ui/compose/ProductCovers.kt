/*
 * Renders a product header's cover images as a horizontally paged carousel, with an optional pill
 * overlaid at the bottom. ProductCovers stacks CoverPager and the pill in a Box and passes the
 * callbacks down. CoverPager reports page changes through onSwitchCover and taps through
 * onClickCover with a one-based position. Each page loads its bitmap by URL and shows a fill6
 * placeholder until the bitmap arrives.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.C4
import com.raldeno.appkit.ui.compose.PFText
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.fillPrimary
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.pandakit.ui.compose.CarouselHorizontalPager
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.compose.rememberPagerStateWithKey
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.model.ProductHeaderUiModel

/**
 * Width divided by height for the pager, so height is width / ratio; a 360dp wide pager is about
 * 462.7dp tall.
 */
private const val COVER_ASPECT_RATIO = 0.7780083f
/**
 * Inset applied to the start, end and bottom of the first page's image only.
 */
internal val coverPadding = 60.dp

@Composable
fun ProductCovers(
    uiState: ProductHeaderUiModel,
    onClickCover: (Int) -> Unit,
    onSwitchCover: (position: Int, isFlipInProgress: Boolean) -> Unit,
    onClickSTL: () -> Unit
) {
    Box(contentAlignment = Alignment.TopStart) {
        CoverPager(
            covers = uiState.imageUrls ?: emptyList(),
            onClickCover = onClickCover,
            onSwitchCover = onSwitchCover
        )

        // debounceClickable comes before padding, so the tap area includes the bottom padding.
        // Only an enter fade is set, so hiding uses the default exit.
        AnimatedVisibility(
            visible = uiState.shouldShowHanger,
            modifier = Modifier.align(Alignment.BottomCenter)
                .debounceClickable(onClick = onClickSTL)
                .padding(bottom = spacing_S),
            enter = fadeIn(tween())
        ) {
            STLPill()
        }
    }
}

@Composable
private fun CoverPager(
    covers: List<String>,
    onClickCover: (Int) -> Unit,
    onSwitchCover: (position: Int, isFlipInProgress: Boolean) -> Unit
) {
    // Start in the middle of the page range so the carousel can scroll both ways
    val pagerState = rememberPagerStateWithKey("cover", Int.MAX_VALUE / 2)
    val currentPage = pagerState.currentPage
    // Re-runs each time currentPage changes. isScrollInProgress is read at that moment, so a
    // change reported mid-swipe passes true.
    LaunchedEffect(currentPage) {
        onSwitchCover(pagerState.currentPage, pagerState.isScrollInProgress)
    }
    // Swiping is enabled only for two or more covers. With zero or one, the pager stays put.
    val validPageSize = covers.size

    CarouselHorizontalPager(
        pagerState = pagerState,
        userScrollEnabled = validPageSize > 1,
        pageCount = validPageSize,
        indicator = ComposableSingletonsProductCoversKt.lambda2,
        modifier = Modifier.fillMaxWidth()
            .statusBarsPadding()
            .aspectRatio(COVER_ASPECT_RATIO)
            .setContentDesc(ProductDetailContentDescription.RV_CAROUSEL.value)
    ) { page ->
        val cImageBitmapState = getImageBitmapState(covers[page])
        // The target is the bitmap, so the pager shows the placeholder while it is null and fades
        // to the image once loaded. The click sits on the Crossfade, so the placeholder is
        // tappable too. onClickCover gets page + 1, so page 0 reports 1.
        Crossfade(targetState = cImageBitmapState.value, modifier = Modifier
            .fillMaxSize()
            .debounceClickable { onClickCover(page + 1) }
            .setContentDesc(ProductDetailContentDescription.IV_CAROUSEL.value)) {
            if (it != null) {
                // Page 0 is inset by coverPadding on three sides; other pages fill edge to edge
                // and are cropped to fit.
                Image(
                    painter = BitmapPainter(it),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (page == 0) Modifier.padding(start = coverPadding, end = coverPadding, bottom = coverPadding) else Modifier),
                    contentScale = ContentScale.Crop
                )
            } else {
                Box(modifier = Modifier.fillMaxSize().background(fill6))
            }
        }
    }
}

@Preview
@Composable
private fun ProductCoversPreview() {
    PreviewHelper()
    // Two URLs enable swiping, and shouldShowHanger shows the pill.
    ProductCovers(
        ProductHeaderUiModel(
            imageUrls = listOf(
                "", "",
            ),
            shouldShowHanger = true,
        ),
        onClickCover = {},
        onSwitchCover = { _, _ -> },
        onClickSTL = {},
    )
}

@Composable
internal fun STLPill() {
    // clip comes before background, so the background takes the rounded shape, and padding then
    // insets the text. A 100dp radius turns a short box into a pill. The same radius is passed to
    // the shadow box.
    ColoredShadowBox(
        Modifier
            .clip(RoundedCornerShape(100.dp))
            .background(fillBg)
            .padding(horizontal = spacing_S, vertical = spacing_XS)
            .setContentDesc(ProductDetailContentDescription.BTN_OUTFIT.value),
        100.dp,
        ShadowStyle.SMALL
    ) {
        PFText(
            text = stringResource(id = R.string.feature_stl_button),
            style = MaterialTheme.typography.C4,
            color = fillPrimary
        )
    }
}
