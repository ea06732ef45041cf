/*
 * Renders a drawer panel: a fixed-height title row with a close icon, a scrollable middle area
 * with an optional image and body text, and an optional full-width call-to-action button. The
 * middle area's height is clamped between two bounds. Each bound is a share of the screen height
 * minus the fixed parts: title row, button and spacings. Both bounds are computed once, when the
 * file's top-level values are initialized. Taps on the close icon and the button are passed
 * straight to the caller's callbacks.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.pandakit.R

/**
 * In dp. Used only to reserve the button's height in FIXED_HEIGHT; the button's own height is set
 * by PrimaryButton.
 */
private const val CTA_HEIGHT = 42
/**
 * In dp. Shared by the title Row and FIXED_HEIGHT, so the reserved space matches the drawn row.
 */
private const val TITLE_HEIGHT = 76

// Space taken by the title row, the CTA button and the spacings around them, in px.
private val FIXED_HEIGHT =
    TITLE_HEIGHT.dp2px + CTA_HEIGHT.dp2px + dimen(R.dimen.spacing_M) + dimen(R.dimen.spacing_S)
/**
 * For example, on a 2000 px screen with FIXED_HEIGHT at 300 px, this is 520 - 300 = 220 px,
 * converted to dp.
 */
private val minHeight = getHeight(0.26)
/**
 * Same example: 1200 - 300 = 900 px, converted to dp, is the tallest the middle area grows before
 * scrolling.
 */
private val maxHeight = getHeight(0.6)

@Composable
fun DrawerView(
    title: String,
    imageUrl: String? = null,
    content: String? = null,
    ctaText: String? = null,
    closeCallback: () -> Unit,
    ctaCallback: () -> Unit
) {
    // Null when no URL is given; otherwise its value may still be null. The check further down
    // covers both cases.
    val imageBitmap =
        imageUrl?.let { getImageBitmapState(it) }

    Column(
        modifier = Modifier.padding(horizontal = spacing_M, vertical = 0.dp),
        verticalArrangement = Arrangement.Top
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(TITLE_HEIGHT.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Empty slot as wide as the close icon, mirroring it on the left side of the title.
            Spacer(modifier = Modifier.width(icon_Size_XS))

            // weight(1f) gives the title all width left between the spacer and the icon. One
            // ellipsized line keeps it inside TITLE_HEIGHT.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = spacing_S, vertical = 0.dp),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.title
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .size(icon_Size_XS)
                    .clickable { closeCallback.invoke() }
            )
        }

        // heightIn keeps this area between the computed bounds; content taller than maxHeight
        // scrolls instead of pushing the button down.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(minHeight, maxHeight)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {

            // Drawn only when an image URL was given and its bitmap value is non-null.
            imageBitmap?.value?.let {
                Box(
                    modifier = Modifier.padding(bottom = spacing_M)
                ) {
                    Image(
                        bitmap = it,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Crop
                    )
                }
            }

            content?.let {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = it,
                    style = textStyle.body
                )
            }
        }

        Spacer(modifier = Modifier.height(spacing_M))

        // With no ctaText the button is skipped, though FIXED_HEIGHT still reserves its height.
        ctaText?.let {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = it
            ) { ctaCallback.invoke() }
        }

        Spacer(modifier = Modifier.height(spacing_M))
    }
}

// Height left for the scrollable content out of the given share of the screen height.
private fun getHeight(percentage: Double = 1.0): Dp {
    // The subtraction happens in px; the result is then turned into dp via Float.
    return (screenHeight(percentage) - FIXED_HEIGHT).px2dp().toFloat().dp
}
