package com.raldeno.pandakit.product

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.R
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import kotlinx.coroutines.flow.Flow

/**
 * Horizontal padding of a product thumbnail in a grid.
 */
val THUMB_HORIZONTAL_PADDING: Dp = spacing_XS

/** Height of the part under the cover: brand, name, price and labels. */
val BOTTOM_PART_HEIGHT: Dp = 86.dp

/**
 * A struck-through secondary price, shown next to a discounted one.
 */
val strikeThruPriceStyle: TextStyle
    get() = textStyle.XS.copy(color = text2, textDecoration = TextDecoration.LineThrough)

/**
 * A placeholder product for previews.
 */
fun mockProduct(): ProductItemUiModel = ProductItemUiModel.createMock(0)

/**
 * A product tile of a grid: cover with the wish list heart, label, brand, name and price. The
 * default modifier opens the product; a caller passing its own modifier handles clicks itself.
 */
@Composable
fun ProductCard(
    uiModel: ProductItemUiModel,
    wishListFlow: Flow<Set<String>>,
    promoStyle: () -> GradientSpanStyle,
    onClick: () -> Unit,
    onWishListChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier.clickNoIndication(onClick = onClick),
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Box {
            ProductCover(imageUrl = uiModel.imageUrl, alpha = uiModel.alpha)
            WishListBtn(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(spacing_XS)
                    .size(icon_Size_XS),
                wishListIds = wishListFlow,
                productId = uiModel.productId,
                onClick = onWishListChange,
            )
        }
        LabelSection(label = uiModel.promotionLabel?.takeIf { it.isNotBlank() } ?: uiModel.globalLabel, style = promoStyle)
        InfoSection(
            brandName = uiModel.brandName,
            productName = uiModel.productName,
            price = uiModel.priceString,
            priceColor = uiModel.textColor,
            originalPrice = uiModel.priceWithoutDiscountString?.takeIf { uiModel.hasDiscount },
        )
    }
}

/**
 * The product image, 3:4, cropped to fill.
 */
@Composable
fun ProductCover(imageUrl: String, modifier: Modifier = Modifier, alpha: Float = 1f) {
    GlideAsyncImage(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(3f / 4f)
            .background(fill6.copy(alpha = alpha)),
        model = imageUrl,
        contentScale = ContentScale.Crop,
    )
}

/**
 * The wish list heart: filled while [productId] is in [wishListIds]; a tap reports the new state.
 */
@Composable
fun WishListBtn(
    modifier: Modifier = Modifier,
    wishListIds: Flow<Set<String>>,
    productId: String,
    onClick: (Boolean) -> Unit,
) {
    val isWished = wishListIds.collectAsState(initial = emptySet()).value.contains(productId)
    Image(
        modifier = modifier.clickNoIndication { onClick(!isWished) },
        painter = painterResource(if (isWished) R.drawable.ic_heart_red else R.drawable.ic_heart_default),
        contentDescription = null,
    )
}

/**
 * A promotion or product label on the gradient of [style], under the product's [globalLabels]
 * when it has one; nothing when there is neither.
 */
@Composable
fun LabelSection(
    modifier: Modifier = Modifier,
    label: String?,
    style: () -> GradientSpanStyle = { GradientSpanStyle() },
    globalLabels: String? = null,
) = Column {
    if (!globalLabels.isNullOrBlank()) {
        Text(text = globalLabels, style = textStyle.label, color = text1, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
    if (label.isNullOrBlank()) return@Column
    val spanStyle = style()
    Text(
        modifier = modifier
            .padding(top = spacing_XXS)
            .background(
                brush = Brush.horizontalGradient(listOf(Color(spanStyle.startColor), Color(spanStyle.endColor))),
                shape = RoundedCornerShape(2f),
            )
            .padding(horizontal = spacing_XXS),
        text = label,
        color = Color(spanStyle.textColor),
        style = textStyle.label,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Brand, name and price of a product tile.
 */
@Composable
fun InfoSection(
    brandName: String?,
    productName: String?,
    price: String?,
    priceColor: Color,
    originalPrice: String? = null,
) {
    Column(modifier = Modifier.padding(top = spacing_XXS)) {
        Text(text = brandName.orEmpty(), style = textStyle.label, color = text1, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(text = productName.orEmpty(), style = textStyle.caption, color = text2, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Row {
            price?.let { PriceSection(it, priceColor, originalPrice != null, "") }
            originalPrice?.let {
                Text(modifier = Modifier.padding(start = spacing_XXS), text = it, style = strikeThruPriceStyle)
            }
        }
    }
}

/**
 * The price after its currency symbol, in bold when discounted.
 */
@Composable
fun PriceSection(price: String, priceColor: Color, isDiscounted: Boolean, currency: String) {
    Text(
        text = currency + price,
        style = if (isDiscounted) textStyle.XS_Bold else textStyle.XS,
        color = priceColor,
    )
}

/**
 * A product's campaign label; a tap reports the label.
 */
@Composable
fun DragonLabel(
    modifier: Modifier = Modifier,
    dragonLabel: Product.DragonLabel,
    onClick: (Product.DragonLabel) -> Unit = {},
) {
    Text(
        modifier = modifier.clickNoIndication { onClick(dragonLabel) },
        text = dragonLabel.name.orEmpty(),
        style = textStyle.label,
        color = text1,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
