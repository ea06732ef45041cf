/*
 * Renders one wish-list product as a vertical card in three parts: an image area whose height
 * follows its width, a fixed-height text area with promotion, brand, price and optional labels,
 * and a fixed-height bottom area holding an add-to-bag button. Every value shown comes from the
 * WishListItem passed in. Taps on the card go to onClickItem, while the delete icon and the button
 * pass the item itself to their own callbacks. Most elements are tagged with automation content
 * descriptions.
 */
package com.raldeno.wishlistslice.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.fillGold
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.R
import com.raldeno.pandakit.product.InfoSection
import com.raldeno.pandakit.product.LabelSection
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.wishlistslice.automation.WishListContentDescription
import com.raldeno.wishlistslice.models.WishListItem

/**
 * Used as the line cap for both the size label and the dragonLabel text, which end with an
 * ellipsis when they overflow.
 */
private const val MAX_BRAND_LINE_COUNT = 1

// Width-to-height ratio of the image area at the top of the card
private const val TOP_PART_ASPECT_RATIO = 0.84615386f
/**
 * Fixed so that the text area has the same height whichever optional labels appear.
 */
private val MIDDLE_PART_HEIGHT = 143.dp
/**
 * Height of the bottom strip, which stays reserved even when the button is hidden.
 */
private val BOTTOM_PART_HEIGHT = 56.dp

@Composable
fun WishListCard(
    modifier: Modifier = Modifier,
    uiState: WishListItem,
    promoStyle: () -> GradientSpanStyle,
    onClickItem: () -> Unit,
    onDeleteItem: (WishListItem) -> Unit,
    onAddToBag: (WishListItem) -> Unit,
) {
    // The whole card is one debounced click target that opens the item.
    Column(
        modifier = modifier.debounceClickable { onClickItem() }
    ) {
        // The height follows from the width before padding is applied, so a card 200dp wide gets
        // an image area about 236dp tall (200 / 0.846).
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(TOP_PART_ASPECT_RATIO)
                .padding(spacing_S)
        ) {
            // Pushed down by an extra spacing_S. The image and the out-of-stock badge stack inside
            // it, and the badge, drawn second, sits on top.
            Box(modifier = Modifier
                .padding(top = spacing_S)
                .fillMaxSize()) {
                // A blank URL skips the image and leaves the area empty.
                if (uiState.thumbnailUrl.isNotBlank()) {
                    GlideAsyncImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .setContentDesc(WishListContentDescription.IV_WISHLIST_PRODUCT_IMAGE.value),
                        model = uiState.thumbnailUrl
                    )
                }
                // outOfStockLabel is a string resource id, resolved here. It is centered over the
                // image on a background at 88% opacity.
                uiState.outOfStockLabel?.let {
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .setContentDesc(WishListContentDescription.TV_WISHLIST_PRODUCT_OUT_OF_STOCK.value)
                            .background(fillBg.copy(alpha = 0.88f))
                            .padding(
                                horizontal = spacing_S_PLUS,
                                vertical = spacing_XS
                            ),
                        text = stringResource(it),
                        style = textStyle.badge
                    )
                }
            }
            // Placed at the outer box's top-start corner, so it overlaps the image area instead of
            // sitting above it.
            uiState.status?.let {
                Text(
                    modifier = Modifier
                        .setContentDesc(WishListContentDescription.TV_WISHLIST_PRODUCT_STATUS.value),
                    text = it,
                    style = textStyle.caption,
                    color = text2
                )
            }
            // Decorative to accessibility (null description). It is aligned to the top-end corner,
            // and a tap hands the whole item to onDeleteItem.
            Icon(
                painterResource(R.drawable.ic_cross_small),
                contentDescription = null,
                modifier = Modifier
                    .size(icon_Size_XS)
                    .align(Alignment.TopEnd)
                    .setContentDesc(WishListContentDescription.BTN_WISHLIST_PRODUCT_DELETE.value)
                    .debounceClickable { onDeleteItem(uiState) },
                tint = fill4
            )
        }
        // Fixed height with top and side padding. Labels that do not fit are not reflowed into
        // other parts of the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(MIDDLE_PART_HEIGHT)
                .padding(top = spacing_XS_PLUS)
                .padding(horizontal = spacing_S_PLUS)
        ) {
            // promoStyle is passed on as a lambda, not as a resolved style.
            LabelSection(
                label = uiState.promotionLabel,
                style = promoStyle,
                globalLabels = uiState.productTag
            )
            // productName is passed as null, so this card shows only the brand and the price pair,
            // with the price drawn in the item's textColor.
            InfoSection(
                brandName = uiState.brandName,
                productName = null,
                price = uiState.discountPriceLabel,
                priceColor = uiState.textColor,
                originalPrice = uiState.originalPriceLabel
            )
            // Shown only when the size label is both non-null and not blank, in gold caption
            // style.
            uiState.sizeLabel?.takeIf { it.isNotBlank() }?.let {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = it,
                    color = fillGold,
                    style = textStyle.caption,
                    maxLines = MAX_BRAND_LINE_COUNT,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Shown whenever it is non-null, blank included. It carries the size automation tag.
            uiState.dragonLabel?.let {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setContentDesc(WishListContentDescription.TV_WISHLIST_PRODUCT_SIZE.value),
                    text = it,
                    style = textStyle.body,
                    maxLines = MAX_BRAND_LINE_COUNT,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // Keeps its 56dp even when the button is absent, so cards that are out of stock keep the
        // same total height.
        Box(
            modifier = Modifier
                .height(BOTTOM_PART_HEIGHT)
                .padding(horizontal = spacing_S_PLUS)
        ) {
            // The add-to-bag button appears only for items in stock, and a tap passes the item to
            // onAddToBag.
            if (uiState.isOutOfStock.not()) {
                SecondaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setContentDesc(WishListContentDescription.BTN_WISHLIST_PRODUCT_ADD_TO_BAG.value),
                    size = ButtonSize.S,
                    text = stringResource(R.string.pandakit_add_to_bag_cta),
                    onClick = { onAddToBag(uiState) }
                )
            }
        }
    }
}
