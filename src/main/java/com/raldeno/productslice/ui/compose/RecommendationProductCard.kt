/*
 * Draws a recommendation product card: a square image at the top and, constrained below it, a
 * centered column with brand, optional product name and price texts. The image and each text get
 * an automation tag through setContentDesc, built from the optional RecommendationContentDesc plus
 * the card's index; when desc is null, the safe calls pass null instead. The three previews pass
 * ProductItemUiModel values with different text lengths and prices, so that ellipsis and the
 * discount price line can be checked.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.pandakit.product.strikeThruPriceStyle
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.automation.RecommendationContentDesc

@Composable
fun RecommendationProductCard(
    modifier: Modifier = Modifier,
    uiState: ProductItemUiModel,
    index: Int = 0,
    desc: RecommendationContentDesc? = null,
    hideProductName: Boolean = false,
) {
    // ConstraintLayout lets the text column be placed relative to the image's bottom edge instead
    // of being stacked by order.
    ConstraintLayout(modifier = modifier.background(fillBg)) {
        val (image, content) = createRefs()
        /*
            Image
         */
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .constrainAs(image) {
                    // Only the top is linked. The width comes from fillMaxWidth, and
                    // aspectRatio(1f) makes the height match it, so a 160dp-wide card gets a
                    // 160dp-tall image box.
                    top.linkTo(parent.top)
                }
                .setContentDesc(desc?.productCover?.withIndex(index)),
            contentAlignment = Alignment.Center,
        ) {
            // The padding sits inside the square box, so the picture is inset by spacing_M on the
            // sides and spacing_S above and below rather than touching the card edges.
            GlideAsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = spacing_M, vertical = spacing_S),
                model = uiState.imageUrl,
            )
        }
        /*
            Content(Name, Price)
         */
        Column(
            modifier = Modifier
                .constrainAs(content) {
                    // The column starts spacing_XS_PLUS below the image.
                    top.linkTo(image.bottom, spacing_XS_PLUS)
                    start.linkTo(parent.start, spacing_S)
                    end.linkTo(parent.end, spacing_S)
                    // With fillToConstraints the width is the parent width minus both spacing_S
                    // margins, so the two-line limit and the ellipsis apply within that space.
                    width = Dimension.fillToConstraints
                }
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null brandName leaves out the brand text, and the spacing shrinks to fit.
                uiState.brandName?.let { brandName ->
                    Text(
                        brandName,
                        modifier = Modifier
                            .setContentDesc(desc?.productName?.withIndex(index)),
                        style = LatinStyle.S_Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // When hideProductName is true, the name is left out even if the model has one; a
                // null productName also leaves it out.
                if (!hideProductName) {
                    uiState.productName?.let { productName ->
                        Text(
                            productName,
                            modifier = Modifier
                                .setContentDesc(desc?.productName?.withIndex(index)),
                            style = textStyle.productName,
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
            /*
                Price
             */
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The crossed-out original price is drawn only when hasDiscount is true. A null
                // string shows as empty text.
                if (uiState.hasDiscount) {
                    Text(
                        text = uiState.priceWithoutDiscountString ?: "",
                        modifier = Modifier
                            .setContentDesc(desc?.productDeletedPrice?.withIndex(index)),
                        color = text2,
                        style = strikeThruPriceStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The current price is always drawn, on one line, in the color the model supplies.
                Text(
                    text = uiState.priceString ?: "",
                    modifier = Modifier
                        .setContentDesc(desc?.productNormalPrice?.withIndex(index)),
                    color = uiState.textColor,
                    style = LatinStyle.F15,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * The brand is "Brand" repeated 11 times (55 characters) and the name is "Product" repeated 8
 * times (56 characters), so both texts overflow into two-line ellipsis; price and
 * priceWithoutDiscount are equal here.
 */
@Preview
@Composable
private fun ProductCardPreview() {
    PreviewHelper()
    RecommendationProductCard(
        uiState = ProductItemUiModel(
            productId = "1111",
            brandName = "Brand".repeat(11),
            productName = "Product".repeat(8),
            imageUrl = "",
            price = 1000.0,
            priceWithoutDiscount = 1000.0
        )
    )
}

/**
 * Ten-digit prices (1,000,000,000 against 1,600,000,000) make long price strings for the one-line
 * price texts.
 */
@Preview
@Composable
private fun ProductCardDiscountPriceTwoLinesPreview() {
    PreviewHelper()
    RecommendationProductCard(
        uiState = ProductItemUiModel(
            productId = "1111",
            brandName = "Brand".repeat(10),
            productName = "Product".repeat(7),
            imageUrl = "",
            price = 1000000000.0,
            priceWithoutDiscount = 1600000000.0
        )
    )
}

/**
 * Shorter strings and a price of 1000 against an original 1600 show the discount layout without
 * heavy truncation.
 */
@Preview
@Composable
private fun ProductCardDiscountPreview() {
    PreviewHelper()
    RecommendationProductCard(
        uiState = ProductItemUiModel(
            productId = "1111",
            brandName = "Brand".repeat(4),
            productName = "Product".repeat(3),
            imageUrl = "",
            price = 1000.0,
            priceWithoutDiscount = 1600.0
        )
    )
}
