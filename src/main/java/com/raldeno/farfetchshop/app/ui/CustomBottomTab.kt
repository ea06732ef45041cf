/*
 * Draws one bottom navigation tab from a CustomTabUiState. CustomBottomTab centres its content on
 * a full-size background and picks one of two layouts. A state with a non-blank icon URL gets a
 * remote image in a circle with a red dot. Any other state gets a local icon with an optional
 * badge and caption. The local layout takes its icon size and resource from sizeAndIconRes, and
 * its title, colour, selection and badge flags from the same state.
 */
package com.raldeno.farfetchshop.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.model.CustomTabUiState
import com.raldeno.pandakit.skin.AppSkin

@Composable
fun CustomBottomTab(uiState: CustomTabUiState) {
    Column(
        modifier = Modifier.fillMaxSize().background(fillBg),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when {
            // A null, empty or whitespace-only iconUrl falls through to StarTab, so only a
            // non-blank URL reaches the image loader.
            !uiState.iconUrl.isNullOrBlank() -> PreviewTab(uiState = uiState)
            else -> StarTab(uiState)
        }
    }
}

@Preview
@Composable
fun PreviewIconPreview() {
    PreviewHelper()
    CustomBottomTab(
        uiState = CustomTabUiState(
            itemId = R.id.discover,
            iconUrl = "https://media.example/preview-icon.jpeg",
        ),
    )
}

@Composable
private fun PreviewTab(
    uiState: CustomTabUiState,
) {
    // Remote icon in a circle, with a red dot in the top end corner
    Box(Modifier.size(48.dp, 44.dp)) {
        // The 36dp circle is centred in a 48 by 44 box, which leaves room at the top end corner
        // for the red dot drawn after it.
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(fill6)
                .align(Alignment.Center),
        ) {
            // orEmpty only satisfies the non-null parameter, since PreviewTab is reached only with
            // a non-blank iconUrl.
            GlideAsyncImage(model = uiState.iconUrl.orEmpty(), contentScale = ContentScale.Crop)
        }

        Image(
            painter = painterResource(id = R.drawable.ic_new_red_dot),
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopEnd),
        )
    }
}

@Composable
private fun StarTab(
    uiState: CustomTabUiState,
) {
    // iconRes may be null; then no icon is drawn, but the badge and caption can still appear.
    val (size, iconRes) = uiState.sizeAndIconRes

    // The box is spacing_XXXS taller and spacing_XXS wider than the icon. With the icon at the
    // bottom centre, the spare height sits above it and the spare width is split to both sides,
    // giving the top end badge room to sit beside the icon.
    Box(
        modifier = Modifier
            .height(spacing_XXXS + size.value.dp)
            .width(spacing_XXS + size.value.dp),
    ) {
        if (iconRes != null) {
            // Selected icons are clipped to a circle, while unselected ones keep their drawable's
            // shape. Both are cropped to fill the given size.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier
                    .size(size)
                    .let { if (uiState.isSelected) it.clip(CircleShape) else it }
                    .align(Alignment.BottomCenter),
                contentScale = ContentScale.Crop,
            )
        }
        // Declared after the icon, so the 8dp red dot draws over it in the top end corner.
        if (uiState.shouldShowBadge) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(fillRed, CircleShape)
                    .align(Alignment.TopEnd),
            )
        }
    }
    // The caption appears only for an unselected tab that has a title, so a selected tab shows its
    // icon alone.
    if (!uiState.isSelected && uiState.titleRes != null) {
        Text(
            text = stringResource(id = uiState.titleRes!!),
            color = uiState.color,
            style = textStyle.caption,
        )
    }
}

@Preview
@Composable
fun StarTabDefaultPreview() {
    // An unselected state with a title and badge, which shows the icon, the red dot and the
    // caption.
    CustomBottomTab(
        uiState = CustomTabUiState(
            itemId = R.id.home,
            titleRes = R.string.app_tab_home,
            isSelected = false,
            themeColor = AppSkin.PRIMARY.color,
            selectedIconRes = R.drawable.ic_star_home_selected_primary,
            defaultIconRes = R.drawable.ic_star_home_default_primary,
            shouldShowBadge = true,
        ),
    )
}

@Preview
@Composable
fun StarTabSelectedPreview() {
    // A selected state, which clips the icon to a circle and hides the caption even though a title
    // is set.
    CustomBottomTab(
        uiState = CustomTabUiState(
            itemId = R.id.category,
            titleRes = R.string.app_tab_category,
            isSelected = true,
            themeColor = AppSkin.SECONDARY.color,
            selectedIconRes = R.drawable.ic_star_home_selected_secondary,
            defaultIconRes = R.drawable.ic_star_home_default_secondary,
            shouldShowBadge = true,
        ),
    )
}
