/*
 * Draws an outfit module on the product detail screen: a title and, when the state has outfit
 * products, a fixed-ratio row with a tinted cover image on the left and two stacked product tiles
 * on the right. OutfitView draws the title and decides whether OutfitContent appears.
 * OutfitContent lays out the cover and calls OutfitImage twice, with indices 1 and 2. Taps go to
 * the caller's callbacks (onShowSTL for the cover, onClickProduct for a tile), and layout and
 * click events are also sent to the ProductDetailFragmentAspect singleton through the private
 * analytics helpers at the end.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.R
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.analytics.ProductDetailFragmentAspect
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.model.OutfitUiState

/**
 * Width-to-height ratio of the content row. A 327-wide row is 327 / 1.0827814 ≈ 302 high, and the
 * cover then takes 302 × 0.6666667 ≈ 201 of that width, leaving the rest, minus the spacer, to the
 * tile column.
 */
private const val OUTFIT_MODULE_RATIO = 1.0827814f
private const val OUTFIT_IMAGE_RATIO = 0.6666667f
/**
 * These index values are passed unchanged to onClickProduct as the position of the tapped tile.
 */
private const val OUTFIT_RIGHT_TOP_INDEX = 1
private const val OUTFIT_RIGHT_BOTTOM_INDEX = 2

/**
 * Entry point of the module; the title is always shown, even when there are no products.
 */
@Composable
fun OutfitView(
    uiState: OutfitUiState,
    onClickProduct: (ProductItemUiModel, PDPModule, Int) -> Unit,
    onShowSTL: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M)
            .padding(top = spacing_M)
            .onGloballyPositioned {
                // onGloballyPositioned runs again whenever the column's layout position changes,
                // so collectOutfitImpressions can be called many times for the same uiState.
                analytics_onOutfitLoaded(uiState)
            }
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .setContentDesc(ProductDetailContentDescription.TV_OUTFITS_TITLE.value),
            style = textStyle.title,
            text = uiState.title,
        )
        // With an empty product list, only the title is drawn, so no item impressions or item
        // clicks can come from this module.
        if (uiState.outfitProducts.isNotEmpty()) {
            HorizontalSpacer(spacing_S_PLUS)
            OutfitContent(uiState, onClickProduct, onShowSTL)
        }
    }
}

/**
 * Reads coverImageUrl, gradientColorList, label, firstProduct and secondProduct but never checks
 * outfitProducts itself, so it depends on OutfitView to skip it when there are no products.
 */
@Composable
fun OutfitContent(
    uiState: OutfitUiState,
    onClickProduct: (ProductItemUiModel, PDPModule, Int) -> Unit,
    onShowSTL: () -> Unit,
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(OUTFIT_MODULE_RATIO)) {
        // cover image
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(OUTFIT_IMAGE_RATIO)
                .setContentDesc(ProductDetailContentDescription.IV_OUTFITS_LEFT.value)
                .onGloballyPositioned {
                    // The product argument is left at its null default here, which marks this
                    // impression as the cover rather than a product tile.
                    analytics_onOutfitItemImpressed(it)
                },
        ) {
            // Modulate multiplies the image's colours by fill6, so the cover is drawn through that
            // tint.
            GlideAsyncImage(
                model = uiState.coverImageUrl,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
            )
            // This box is a later child, so it is drawn over the image; it carries both the
            // gradient overlay and the cover's tap handler. Brush.radialGradient requires at least
            // two colours when no colour stops are given, so gradientColorList must hold two or
            // more entries.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(uiState.gradientColorList)
                    )
                    .debounceClickable(onClick = {
                        onShowSTL()
                        analytics_onOutfitItemClicked()
                    })
            )
            // Declared after the overlay, so the centred label and chevron are drawn on top of the
            // gradient.
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = uiState.label,
                    style = textStyle.label,
                    color = text3,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                VerticalSpacer()
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right_small),
                    contentDescription = "",
                    tint = text3
                )
            }
        }
        VerticalSpacer()
        // fillMaxSize takes whatever width the row has left after the cover and the spacer.
        Column(modifier = Modifier.fillMaxSize()) {
            // Both tiles use weight(1f), so they split the column height equally after the spacer
            // between them.
            OutfitImage(
                modifier = Modifier
                    .weight(1f)
                    .setContentDesc(ProductDetailContentDescription.IV_OUTFITS_TOP_RIGHT.value)
                    .onGloballyPositioned {
                        analytics_onOutfitItemImpressed(it, uiState.firstProduct)
                    },
                index = OUTFIT_RIGHT_TOP_INDEX,
                product = uiState.firstProduct,
                onClickProduct = onClickProduct,
            )
            HorizontalSpacer(spacing_XS_PLUS)
            OutfitImage(
                modifier = Modifier
                    .weight(1f)
                    .setContentDesc(ProductDetailContentDescription.IV_OUTFITS_BOTTOM_RIGHT.value)
                    .onGloballyPositioned {
                        analytics_onOutfitItemImpressed(it, uiState.secondProduct)
                    },
                index = OUTFIT_RIGHT_BOTTOM_INDEX,
                product = uiState.secondProduct,
                onClickProduct = onClickProduct,
            )
        }
    }
}

/**
 * product may be null; the tile is still drawn with the fill6 background and an empty image model,
 * but tapping it does nothing.
 */
@Composable
fun OutfitImage(
    modifier: Modifier,
    index: Int,
    product: ProductItemUiModel?,
    onClickProduct: (ProductItemUiModel, PDPModule, Int) -> Unit,
) {
    Box(
        modifier = modifier.fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(fill6)
                .clickable {
                    product?.run {
                        onClickProduct(this, PDPModule.SHOP_THE_LOOK, index)
                        analytics_onOutfitItemClicked()
                    }
                }
                .padding(spacing_S_PLUS)
        ) {
            GlideAsyncImage(
                model = product?.imageUrl ?: "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
            )
        }
    }
}

/**
 * PreviewHelper is called before the module, with a state whose strings are empty and which holds
 * one product.
 */
@Preview
@Composable
private fun OutfitViewPreview() {
    PreviewHelper()
    OutfitView(
        OutfitUiState(
            "",
            listOf(
                ProductItemUiModel(
                    productId = "1234",
                    brandName = "Brand Name",
                    productName = "Product Name",
                    imageUrl = "",
                    price = 222.0,
                    priceWithoutDiscount = 333.0,
                )
            )
        ),
        { _, _, _ -> },
        {}
    )
}

/**
 * Both cover taps and tile taps report through onOutfitShown.
 */
private fun analytics_onOutfitItemClicked() {
    ProductDetailFragmentAspect.aspectOf().onOutfitShown()
}

/**
 * Passes the element's layout coordinates and the optional product to the aspect; the cover's call
 * leaves the product null.
 */
private fun analytics_onOutfitItemImpressed(
    it: LayoutCoordinates,
    productItemUiModel: ProductItemUiModel? = null
) {
    ProductDetailFragmentAspect.aspectOf().trackOutfitImpression(it, productItemUiModel)
}

/**
 * Called from the outer column's positioning callback with the whole state, not per item.
 */
private fun analytics_onOutfitLoaded(outfitUiState: OutfitUiState) {
    ProductDetailFragmentAspect.aspectOf().collectOutfitImpressions(outfitUiState)
}
