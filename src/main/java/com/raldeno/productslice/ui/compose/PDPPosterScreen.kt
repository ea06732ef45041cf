/*
 * Draws a product poster from a PDPPoster and holds no state of its own. The layout has two parts:
 * a panel that stretches to fill the height, and a footer row of fixed height. The panel shows a
 * logo, a cover image, the brand, the description, the price with a VAT caption and a notice. The
 * footer shows a second notice and a QR code. Every value comes from the PDPPoster fields or from
 * string resources.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.R
import com.raldeno.pandakit.socialshare.PDPPoster

/**
 * The outer column paints fill6 behind everything. Its children are the flexible panel and the
 * 88dp footer, stacked top to bottom.
 */
@Composable
fun PDPPosterScreen(
    modifier: Modifier = Modifier,
    data: PDPPoster
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(fill6),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weight gives this panel all height left after the 88dp footer. Padding comes before
        // background, so the parent's fill6 shows as a border on the left, top and right.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(start = spacing_S, top = spacing_S, end = spacing_S)
                .background(fillBg),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(modifier = Modifier.height(spacing_M + spacing_XS_PLUS))

            // The icon is fixed at 18dp tall, so its width follows the aspect of the drawable at
            // data.logoResId.
            Icon(
                modifier = Modifier.height(18.dp),
                painter = painterResource(data.logoResId),
                contentDescription = null
            )

            Spacer(modifier = Modifier.height(spacing_M + spacing_S))

            // The cover takes 55.2% of the panel width, and its height follows from the aspect
            // ratio (width divided by height). For a 360dp panel that gives about 198.7dp wide and
            // about 259.2dp tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.552f)
                    .aspectRatio(0.76666665f)
            ) {
                // If coverBitmap is null, nothing is drawn, but the box keeps its size. This means
                // a poster without a cover still has the same layout.
                data.coverBitmap?.let {
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        bitmap = it.asImageBitmap(),
                        contentDescription = null
                    )
                }
            }

            Spacer(modifier = Modifier.height(spacing_S_PLUS))


            // The minimum height of 28dp keeps the space below the cover steady when the brand
            // text is short. Long brand names are cut to one line with an ellipsis.
            Text(
                modifier = Modifier.defaultMinSize(minHeight = 28.dp),
                text = data.brandName,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = LatinStyle.M_Bold
            )
            // The description is not given a text alignment. Centring comes from the parent
            // column's alignment, which applies only while the text fits on one line.
            Text(
                text = data.productDesc,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = textStyle.productInfo
            )

            // The price and the VAT caption share one row and are centred vertically. This lines
            // up their baselines roughly even though they use different text styles.
            Row(
                modifier = Modifier
                    .padding(top = spacing_XXS),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = data.priceInfo,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = textStyle.productInfo
                )
                Text(
                    modifier = Modifier.padding(start = spacing_XXS),
                    text = stringResource(id = R.string.pandakit_vatIncluded),
                    style = textStyle.caption
                )
            }

            // This first notice uses the muted text4 colour so it reads as secondary to the
            // product details.
            Text(
                modifier = Modifier.padding(top = spacing_XXS),
                text = stringResource(id = R.string.pandakit_pdp_share_generate_poster_notice_one),
                style = textStyle.caption,
                color = text4
            )

            Spacer(modifier = Modifier.height(spacing_XS + spacing_M))
        }

        // The footer height is fixed at 88dp, and the panel above gets whatever height is left.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M)
                .height(88.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight 1f, the notice takes all the width that remains after the 56dp QR box.
            // Long text wraps instead of pushing the QR code off the screen.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.pandakit_pdp_share_generate_poster_notice_two),
                style = textStyle.footnote
            )
            Box(
                modifier = Modifier.size(56.dp)
            ) {
                // Modulate multiplies the pixels of the QR image by fill6. White areas take on the
                // footer colour, while black modules stay black.
                data.qrcodeBitmap?.let {
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        bitmap = it.asImageBitmap(),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
                    )
                }
            }
        }
    }
}

@Composable
@Preview
fun PosterScreenPreview() {
    PreviewHelper()
    // The sample data leaves out both bitmaps, so the preview shows the cover and QR boxes as
    // empty spaces.
    PDPPosterScreen(
        data = PDPPoster(
            brandName = "Palm Angels",
            productDesc = "PAxMONCLER_KELSEY JACKET GREEN",
            priceInfo = "\u00a512,900 \u542b\u7a0e\u4ef7"
        )
    )
}
