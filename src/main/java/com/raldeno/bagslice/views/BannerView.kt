/*
 * Draws one tappable banner for the bag screen from a BannerUiState and reports its clicks and
 * impressions through two local analytics hooks. An outer Box stacks three layers: a
 * bottom-aligned gradient strip with a planet image, a row of content, and an optional tag bubble.
 * The strip's gradient runs from the right edge to the left, with fill6 at both ends and a lighter
 * 40% alpha copy in the middle. The description, and for TaskUiState the CTA, fill the content
 * row.
 */
package com.raldeno.bagslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.bagslice.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.taskbanner.TaskUiState
import com.raldeno.pandakit.ui.compose.BubbleTagView

/**
 * onClickBanner gets the whole state for any tap on the banner; onClickCta gets only TaskUiState,
 * from taps on the CTA text.
 */
@Composable
fun BannerView(bannerUiState: BannerUiState, onClickBanner: (BannerUiState) -> Unit, onClickCta: (TaskUiState) -> Unit) {
    // Inside this block tag, imageUrl and the analytics hooks read from bannerUiState, and
    // this@with is that same state object passed to callbacks.
    with(bannerUiState) {
        // With a tag the box is spacing_XXS taller than the spacing_L strip; since the strip is
        // bottom-aligned, that extra space at the top is where the bubble sits.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_S, vertical = spacing_XXS)
                .height(if (tag == null) spacing_L else spacing_L + spacing_XXS)
                .clickNoIndication {
                    // The interaction is logged before the caller's handler runs.
                    analytic_onBagBannerInteracted()
                    onClickBanner(this@with)
                }.onMoreThanHalfVisible {
                    // Fires once the banner is more than half on screen, passing the state so the
                    // impression names which banner was seen.
                    analytic_onBagBannerImpressed(this@with)
                },
        ) {
            // banner background
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(spacing_L)
                    .padding(horizontal = spacing_XXS)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                fill6, fill6.copy(alpha = 0.4f), fill6
                            ),
                            startX = Float.POSITIVE_INFINITY,
                            endX = 0f
                        ),
                        shape = RoundedCornerShape(spacing_XXS),
                    )
                    .align(Alignment.BottomCenter)
            ) {
                // The planet image is marked for automation but has an empty accessibility
                // description, so screen readers skip it. It is pinned to the strip's vertical
                // centre at the end side, inset by spacing_M + spacing_S + spacing_XXXS, with its
                // width following its 48dp height.
                Image(
                    painter = painterResource(id = R.drawable.task_planet),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = spacing_M + spacing_S + spacing_XXXS)
                        .wrapContentWidth()
                        .height(48.dp)
                        .align(Alignment.CenterEnd)
                        .setContentDesc(PandaKitContentDescription.IV_TASK_PLANET_IMAGE.value)
                )
            }
            // banner content
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = spacing_S_PLUS)
                    .padding(top = if (tag == null) 0.dp else spacing_XXS),
                horizontalArrangement = Arrangement.spacedBy(spacing_S),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // product image
                imageUrl?.let { url ->
                    GlideAsyncImage(
                        modifier = Modifier
                            .size(40.dp)
                            .setContentDesc(PandaKitContentDescription.IV_TASK_PRODUCT_IMAGE.value),
                        model = url
                    )
                }
                // weight(1f) gives the description the width left after the product image and CTA,
                // so it is the text that ellipsizes; a null description shows as empty.
                Text(
                    text = bannerUiState.description ?: "",
                    style = textStyle.body,
                    modifier = Modifier
                        .weight(1f)
                        .setContentDesc(PandaKitContentDescription.TV_TASK_DESC.value),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The CTA keeps its natural width, and a null ctaText renders as an empty string.
                Text(
                    text = bannerUiState.ctaText ?: "",
                    style = textStyle.body,
                    modifier = if (this@with is TaskUiState) {
                        // Only a TaskUiState gets its own click handler and accessibility label on
                        // the CTA; for other states the CTA is plain text and a tap on it falls to
                        // the banner's click.
                        Modifier
                            .clickNoIndication {
                                analytic_onBagBannerInteracted()
                                // this@with is smart-cast to TaskUiState here, which onClickCta
                                // requires.
                                onClickCta(this@with)
                            }
                            .setContentDesc(this@with.contentDescription)
                    } else Modifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Drawn last so it lies over the strip and row, at the Box's default top-start corner.
            tag?.let { BubbleTagView(it) }
        }
    }
}

/**
 * Takes the banner state so each impression call carries which banner was seen; the body itself
 * does nothing.
 */
private fun analytic_onBagBannerImpressed(bannerUiState: BannerUiState) {
    // Advised by BagViewAspect.onBannerVisible
}

/**
 * Called before both the banner and CTA callbacks; it takes no arguments and its body does
 * nothing.
 */
private fun analytic_onBagBannerInteracted() {
    // Advised by BagViewAspect.flushBannerImpressions
}
