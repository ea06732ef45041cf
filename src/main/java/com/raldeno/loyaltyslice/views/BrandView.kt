/*
 * Renders two parts of a brand list: a footer row that expands or collapses the list, and a brand
 * row with a favorite toggle, name and thumbnail. Neither composable changes data itself. Each tap
 * is forwarded to the shared BottomSheetActions, which the brand row also asks for its starting
 * favorite state.
 */
package com.raldeno.loyaltyslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.BrandFooterUiState
import com.raldeno.loyaltyslice.models.BrandUiState

@Composable
internal fun BrandFooter(
    modifier: Modifier = Modifier,
    footerUiState: BrandFooterUiState,
    action: BottomSheetActions
) {
    // The whole row is the tap target, and it is at least 32dp tall even with a short title.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 32.dp)
            .clickable {
                action.toggleBrandListExpand()
            }
    ) {
        // Weight with fill set to false lets a long title shrink to one ellipsized line, while a
        // short title keeps its natural width so the title and arrow stay centered together.
        Text(
            text = footerUiState.title,
            modifier = Modifier
                .padding(end = spacing_XS)
                .weight(1.0f, false),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.label,
        )
        Icon(
            painter = painterResource(id = footerUiState.arrowRes),
            contentDescription = null
        )
    }
}

@Composable
internal fun BrandItemView(
    modifier: Modifier = Modifier,
    color: Color = fill6,
    uiState: BrandUiState,
    index: Int = 0,
    action: BottomSheetActions
) {
    // A null image is replaced before the call. The state stays null until a bitmap is available,
    // and the row draws without it until then.
    val imageBitmapState by getImageBitmapState(
        uiState.image.orEmpty()
    )
    // Background and clickable come before padding, so the color and ripple also cover the padded
    // area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .heightIn(min = 100.dp)
            .background(color)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple()
            ) {
                // Index is 0 when the caller passes no position.
                action.onBrandClicked(
                    uiState.brandId,
                    uiState.brandName,
                    index
                )
            }
            .padding(
                start = spacing_S_PLUS,
                top = spacing_S_PLUS,
                end = spacing_M,
                bottom = spacing_S_PLUS
            )
    ) {
        // Favorite flag is kept locally and toggled before notifying the action
        val isFavoriteBrand = remember { mutableStateOf(action.isFavoriteBrand(uiState.brandId)) }
        // Because remember has no key, the favorite value is read from action only on first
        // composition; after that the icon and tint follow the local state. This clickable is
        // nested in the row's, so tapping the icon does not also open the brand.
        Icon(
            painter = painterResource(
                id = uiState.getFavIconRes(isFavoriteBrand.value)
            ),
            tint = uiState.getFillColor(isFavoriteBrand.value),
            contentDescription = null,
            modifier = Modifier
                .padding(start = spacing_XS)
                .size(20.dp)
                .clickable(onClick = {
                    isFavoriteBrand.value = !isFavoriteBrand.value
                    action.modifyFavoriteBrand(uiState.brandId)
                })
        )
        // Weight 1 takes the space the icon and box leave, pushing the thumbnail to the end.
        Text(
            text = uiState.brandName,
            style = LatinStyle.XS_Bold,
            modifier = Modifier
                .padding(horizontal = spacing_S_PLUS)
                .weight(1.0f)
        )
        // The box size is fixed whether or not the bitmap has loaded: 51dp wide at a 0.75 ratio
        // gives 51 / 0.75 = 68dp tall, so the row keeps its size when the image arrives.
        Box(
            modifier = Modifier
                .padding(end = spacing_XS)
                .width(51.dp)
                .aspectRatio(0.75f)
        ) {
            imageBitmapState?.let {
                // The Screen blend with fill6 lightens the picture toward that color rather than
                // replacing it.
                Image(
                    bitmap = it,
                    modifier = Modifier.fillMaxSize(),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        fill6,
                        blendMode = BlendMode.Screen
                    )
                )
            }
        }
    }
}
