/*
 * Draws one checkout line item in Compose: a fixed-size product image next to a column of text,
 * then a divider underneath. All content comes from a single DataItem.ProductUiState. Its flags
 * (isEligible, isPriceDropped, isDiscounted) and the nullable finalSaleText decide which optional
 * tags and price rows appear. Each element gets a content description from
 * CheckoutContentDescription through setContentDesc, so UI automation can find it. The composable
 * keeps no state of its own.
 */
package com.raldeno.checkoutslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.DataItem
import com.raldeno.pandakit.product.LabelSection

/**
 * Lays the rows out top to bottom in a fixed order: name, brand, size and quantity, preorder tag,
 * final-sale tag, price, discounted price. Any row whose condition is false is left out rather
 * than kept as empty space.
 */
@Composable
fun CheckoutProductItem(productUiState: DataItem.ProductUiState) {
    // The closing HorizontalDivider sits inside this column, so it gets the same spacing_M inset
    // on both sides as the content.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //Image and product details
        Row(
            Modifier
                .padding(vertical = spacing_S),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The 60 by 80 dp box fixes where the text column starts, whatever the image loads.
            // The end padding of spacing_M plus spacing_XXS is the gap between image and text.
            Box(
                Modifier
                    .padding(
                        top = spacing_XXS,
                        end = spacing_M + spacing_XXS
                    )
                    .width(width = 60.dp)
                    .height(height = 80.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // orEmpty turns a null imageUrl into a string, so the image composable always gets
                // a non-null model.
                val imageUrl = productUiState.imageUrl.orEmpty()
                GlideAsyncImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .setContentDesc(CheckoutContentDescription.IV_PRODUCT.value),
                    model = imageUrl,
                )
            }
            // This column has no width modifier, so it takes whatever row width is left beside the
            // image. That limited width is what the single-line ellipsis on the next two texts
            // cuts against.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The line height is merged from LINE_HEIGHT (22 sp), so this line and the ones
                // below share one rhythm whatever the base style's own height is.
                Text(
                    text = productUiState.name,
                    modifier = Modifier.setContentDesc(CheckoutContentDescription.TV_BRAND.value),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LatinStyle.S_Bold.mergeLineHeightStyle(LINE_HEIGHT.sp)
                )
                Text(
                    text = productUiState.brand,
                    modifier = Modifier.setContentDesc(CheckoutContentDescription.TV_PRODUCT_NAME.value),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.body.mergeLineHeightStyle(LINE_HEIGHT.sp)
                )
                //Size and quantity
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The size and quantity texts have no maxLines, so long values wrap instead of
                    // being cut off.
                    Text(
                        text = productUiState.sizeDescription,
                        modifier = Modifier.setContentDesc(CheckoutContentDescription.TV_SIZE.value),
                        style = textStyle.body.mergeLineHeightStyle(LINE_HEIGHT.sp)
                    )
                    // A Material Divider draws a bar of the given thickness across its width.
                    // Limited to 1 dp wide with thickness 10 dp, it becomes a short vertical bar,
                    // with spacing_XS_PLUS on each side, between size and quantity.
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = spacing_XS_PLUS)
                            .width(width = 1.dp),
                        color = fill4,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    Text(
                        text = productUiState.quantityText,
                        modifier = Modifier.setContentDesc(CheckoutContentDescription.TV_QUANTITY.value),
                        style = textStyle.body.mergeLineHeightStyle(LINE_HEIGHT.sp)
                    )
                }
                // The preorder tag appears only when isEligible is true. It uses a fixed 18 dp
                // height, so the tag does not grow with its label text.
                if (productUiState.isEligible) {
                    LabelSection(
                        Modifier
                            .padding(vertical = spacing_XXXS)
                            .height(height = 18.dp)
                            .setContentDesc(CheckoutContentDescription.TV_TAG_PREORDER.value),
                        label = stringResource(id = R.string.pandakit_preorder_label)
                    )
                }

                // Final sale
                productUiState.finalSaleText?.let { text ->
                    Text(
                        text = text,
                        modifier = Modifier
                            .setContentDesc(CheckoutContentDescription.TV_TAG_NON_RETURNABLE.value)
                            .padding(vertical = spacing_XXXS)
                            .background(fill6, RoundedCornerShape(2.dp))
                            .padding(
                                horizontal = spacing_XS,
                                vertical = spacing_XXXS
                            ),
                        style = textStyle.label,
                    )
                }

                // Price
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The colour comes from priceColor, not from a fixed theme colour, so the
                    // state decides how the current price is tinted.
                    Text(
                        text = productUiState.price,
                        modifier = Modifier.setContentDesc(CheckoutContentDescription.TV_PRICE.value),
                        color = productUiState.priceColor,
                        style = LatinStyle.S.mergeLineHeightStyle(LINE_HEIGHT.sp)
                    )
                    // When isPriceDropped is true, originalPrice follows the current price with a
                    // line through it, in text2. It uses plain LatinStyle.XS without the 22 sp
                    // merge. CenterVertically keeps the smaller text centred against the price.
                    if (productUiState.isPriceDropped) {
                        Text(
                            modifier = Modifier
                                .setContentDesc(CheckoutContentDescription.TV_ORIGINAL_PRICE.value)
                                .padding(start = spacing_XXS),
                            text = productUiState.originalPrice,
                            textDecoration = TextDecoration.LineThrough,
                            color = text2,
                            style = LatinStyle.XS
                        )
                    }
                }

                // Discounted price
                if (productUiState.isDiscounted) {
                    // This row comes in addition to the price row above. If both isPriceDropped
                    // and isDiscounted are true, the item shows current, original and discounted
                    // prices.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            modifier = Modifier.setContentDesc(CheckoutContentDescription.TV_DISCOUNTED_LABEL.value),
                            text = stringResource(id = R.string.pandakit_price_final),
                            color = textRed,
                            style = textStyle.label
                        )
                        // The discounted price is red, bold and spaced spacing_XXXS from the
                        // label, which reads as one phrase.
                        Text(
                            modifier = Modifier
                                .setContentDesc(CheckoutContentDescription.TV_DISCOUNTED_PRICE.value)
                                .padding(start = spacing_XXXS),
                            text = productUiState.discountedPrice,
                            color = textRed,
                            style = LatinStyle.S_Bold.mergeLineHeightStyle(LINE_HEIGHT.sp)
                        )
                    }
                }
            }
        }

        // The divider closes each item. In a list of items it separates one product from the next.
        HorizontalDivider()
    }
}

/**
 * LINE_HEIGHT is read as sp through .sp wherever a style is merged. Changing it affects the name,
 * brand, size, quantity, price and discounted price lines together.
 */
private const val LINE_HEIGHT = 22
