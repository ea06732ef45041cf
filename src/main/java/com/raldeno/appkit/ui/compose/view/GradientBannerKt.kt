/*
 * Renders a banner with a background image, a gradient overlay and up to two single-line texts,
 * all driven by a GradientBannerUiState. The composable holds no state of its own. GlideAsyncImage
 * draws first. A BoxWithConstraints with the angledGradientBanner modifier is laid over the image
 * and hosts a vertically centered text column at the start edge. The preview stacks four sample
 * configurations so that crop modes, custom color stops and angles can be compared.
 */
package com.raldeno.appkit.ui.compose.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.models.GradientBannerUiState
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.angledGradientBanner

@Composable
fun GradientBanner(
    modifier: Modifier = Modifier,
    uiState: GradientBannerUiState
) {
    // The caller's modifier comes first, then a 72 dp height, then a clip using the same
    // cornersRadius that the gradient overlay receives, so the image and the overlay share one
    // outline.
    Box(
        modifier = modifier
            .height(72.dp)
            .clip(RoundedCornerShape(uiState.cornersRadius))
    ) {
        // The outer modifier fills the box, while imageModifier sets the image's own size. The
        // endCrop flag both picks that size and is passed on as cropToEnd. A null bgImage is
        // replaced by an empty string rather than passed as null.
        GlideAsyncImage(
            modifier = Modifier.fillMaxSize(),
            // End-cropped images keep their height and are aligned to the end
            imageModifier = (if (uiState.endCrop) Modifier.fillMaxHeight() else Modifier.fillMaxSize())
                .setContentDesc(uiState.imageContentDesc),
            model = uiState.bgImage ?: "",
            contentScale = uiState.contentScale,
            cropToEnd = uiState.endCrop
        )
        // Declared after the image, so the gradient and the text draw above it. BoxWithConstraints
        // exposes maxWidth, which the text column needs for its width.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .angledGradientBanner(
                    uiState.xRange,
                    uiState.colorStops.toTypedArray(),
                    angle = uiState.degrees,
                    cornerRadius = uiState.cornersRadius
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            uiState.let {
                val subtitle = it.subtitle
                val title = it.title
                // The horizontal padding is applied before the width, so it surrounds the text
                // area. For example, with maxWidth 260 dp and textWidthFraction 0.5, the text area
                // is 130 dp wide, plus spacing_S_PLUS on each side.
                Column(
                    modifier = Modifier
                        .padding(horizontal = spacing_S_PLUS)
                        .width(this@BoxWithConstraints.maxWidth * it.textWidthFraction),
                    verticalArrangement = Arrangement.Center
                ) {

                    // A null or blank subtitle emits nothing, which lets the title center alone. A
                    // null subtitleColor falls back to text2.
                    if (!subtitle.isNullOrBlank()) {
                        Text(
                            text = subtitle,
                            modifier = Modifier.setContentDesc(uiState.subtitleContentDesc),
                            color = it.subtitleColor ?: text2,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = textStyle.S_PLUS_Bold.mergeLineHeightStyle(18.sp)
                        )
                    }

                    // Unlike the subtitle, the title uses titleColor with no fallback. Both lines
                    // keep to one line and end with an ellipsis, which the long preview titles
                    // exercise.
                    if (!title.isNullOrBlank()) {
                        Text(
                            text = title,
                            modifier = Modifier.setContentDesc(uiState.titleContentDesc),
                            color = it.titleColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = textStyle.M.mergeLineHeightStyle(22.sp)
                        )
                    }
                }
            }
        }
    }
}


@Preview
@Composable
fun GradientBannerPreview() {
    // PreviewHelper is called before any banner content is emitted.
    PreviewHelper()
    Column(
        modifier = Modifier.padding(spacing_S_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_XS)
    ) {
        Text("image centerCrop")
        // With textWidthFraction 1f the text column may span the full measured width. A
        // cornersRadius of 0 dp gives square corners.
        GradientBanner(
            uiState = GradientBannerUiState(
                subtitle = "会员专属优惠",
                title = "专享超值好物 折上9折上9折折上9折折上9折折上9折折上9折折上9折",
                textWidthFraction = 1f,
                bgImage = "https://images.example/banner-1.jpg",
                endCrop = false,
                contentScale = ContentScale.Crop,
                cornersRadius = 0.dp
            )
        )

        Text("image endCrop")
        // A fixed 260 dp width, used with endCrop true, to show an image aligned to the end.
        GradientBanner(
            modifier = Modifier
                .height(72.dp)
                .width(260.dp),
            uiState = GradientBannerUiState(
                subtitle = "会员专属优惠",
                title = "专享超值好物 折上9折上9折折上9折折上9折折上9折折上9折折上9折",
                bgImage = "https://images.example/banner-1.jpg",
                endCrop = true,
                contentScale = ContentScale.Crop
            )
        )

        Text("image endCrop FillHeight")
        // These color stops fade fillRed to alpha 0.8, 0.4 and then 0 across the first half of the
        // gradient. No subtitle is set, so the subtitleColor here has no effect and only the title
        // is shown.
        GradientBanner(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            uiState = GradientBannerUiState(
                subtitleColor = Color(0xFFF4DBD7),
                title = "专享超值好物 折上9折上9折折上9折折上9折折上9折",
                bgImage = "https://images.example/banner-2.jpg",
                endCrop = true,
                contentScale = ContentScale.FillHeight,
                colorStops = listOf(
                    0.0f to fillRed,
                    0.1f to fillRed.copy(alpha = 0.8f),
                    0.3f to fillRed.copy(alpha = 0.4f),
                    0.5f to fillRed.copy(alpha = 0.0f)
                )
            )
        )

        Text("gif crop")
        // degrees = 90f changes the gradient angle passed to angledGradientBanner. endCrop is not
        // set, so the GIF model uses whatever default GradientBannerUiState supplies.
        GradientBanner(
            modifier = Modifier
                .width(168.dp)
                .height(72.dp),
            uiState = GradientBannerUiState(
                subtitle = "会员专属优惠",
                subtitleColor = Color(0xFFF4DBD7),
                title = "专享超值好物 折上9折上9折折上9折折上9折折上9折",
                bgImage = "https://images.example/banner-3.gif",
                contentScale = ContentScale.FillHeight,
                degrees = 90f
            )
        )

    }
}
