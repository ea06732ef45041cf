/*
 * Draws a listing page's top navigation bar from a TitleUiState. The state's color pair tints the
 * bar and its contents, and its logo decides whether an image or a title text heads the centered
 * column. The subtitle follows in every case, and both lines fade together with titleAlpha. The
 * three click lambdas are passed straight through: back goes to NavBar, and search and menu go to
 * the two trailing icons.
 */
package com.raldeno.listingslice.plp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.listingslice.automation.ListingContentDescription
import com.raldeno.listingslice.plp.models.TitleUiState
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.ui.compose.NavBar

@Composable
fun TitleBar(
  uiState: TitleUiState,
  onClickBack: () -> Unit,
  onClickMenu: () -> Unit,
  onClickSearch: () -> Unit,
) {
    // colors is a pair: first tints text and icons, second is the color list for the background's
    // vertical gradient, which Compose's gradient brushes expect to hold at least two colors.
    val gradient = uiState.colors
    val textcolor = gradient.first

    // NavBar receives the gradient as its background, the title column as content, and the search
    // and menu icons (in that order) as navIcon; back-arrow clicks and color come from onBackClick
    // and iconColor.
    NavBar(
        Modifier.background(
            Brush.verticalGradient(
                gradient.second
            )
        ),
        content = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A non-blank logo replaces the title text entirely; a null or whitespace-only
                // logo falls back to the text title.
                if (uiState.brandLogo.isNullOrBlank().not()) {
                    // Height is fixed at 20.dp and ContentScale.Fit keeps the logo's aspect ratio,
                    // so wide logos grow in width rather than height.
                    GlideAsyncImage(
                        model = uiState.brandLogo,
                        modifier = Modifier
                            .height(20.dp)
                            .graphicsLayer {
                                // Alpha is applied in the graphics layer, so at 0 the logo is
                                // invisible yet still takes its layout space and the bar does not
                                // shift.
                                alpha = uiState.titleAlpha
                            },
                        contentScale = ContentScale.Fit,

                        )
                } else {
                    // Kept to one ellipsized line so long titles cannot push the bar taller.
                    Text(
                        text = uiState.title,
                        modifier = Modifier
                            .graphicsLayer {
                                alpha = uiState.titleAlpha
                            }
                            .setContentDesc(ListingContentDescription.TV_NAV_TITLE.value),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        color = textcolor,
                        style = textStyle.title
                    )
                }
                // The subtitle shows under both the logo and the title text, sharing their alpha
                // so the whole column fades as one.
                Text(
                    text = uiState.subtitle,
                    modifier = Modifier
                        .graphicsLayer {
                            alpha = uiState.titleAlpha
                        }
                        .setContentDesc(ListingContentDescription.TV_NAV_SUBTITLE.value),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    color = textcolor,
                    style = textStyle.subtitle
                )
            }

        },
        navIcon = {
            Icon(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier
                    .size(icon_Size_XS)
                    .setContentDesc(PandaKitContentDescription.NAV_SEARCH.value)
                    .clickNoIndication(onClick = onClickSearch),
                tint = textcolor
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_more_menu),
                contentDescription = null,
                modifier = Modifier
                    .size(icon_Size_XS)
                    .setContentDesc(PandaKitContentDescription.NAV_SHORTCUTS.value)
                    .clickNoIndication(onClick = onClickMenu),
                tint = textcolor
            )
        },
        iconColor = textcolor,
        onBackClick = onClickBack
    )
}

/**
 * Long repeated strings exercise the single-line ellipsis on both title and subtitle.
 */
@Composable
@Preview
fun TitleBarPreview() {
    PreviewHelper()
    TitleBar(
        TitleUiState(
            title = "TitleTitleTitleTitleTitleTitleTitleTitleTitleTitleTitle",
            subtitle = "SubtitleSubtitleSubtitleSubtitleSubtitleSubtitleSubtitle",
            brandLogo = "",
            false,
            0.0f
        ),
        onClickMenu = { },
        onClickBack = { },
        onClickSearch = { }
    )
}
