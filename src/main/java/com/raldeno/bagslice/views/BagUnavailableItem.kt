/*
 * Renders the bag's unavailable-products section in Jetpack Compose: one row that expands or
 * collapses the list, and one row for each unavailable product. ExpandAllItem turns a chevron with
 * an animation. Only when that animation ends does it pass the item's hasExpand to
 * BagItemActions.onExpandUnavailableItems. UnavailableItem places a check-box image, a product
 * thumbnail that opens product detail, and UnavailableItemInfo. UnavailableItemInfo sends remove,
 * change-size and find-similar taps back through BagItemActions. Apart from the chevron angle, no
 * state is kept here; everything comes from the passed models.
 */
package com.raldeno.bagslice.views

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.models.ExpandAllUnavailableItem
import com.raldeno.bagslice.models.UnavailableProductItem
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.pageName

@Composable
internal fun ExpandAllItem(item: ExpandAllUnavailableItem, bagItemActions: BagItemActions) {
    // The starting angle is 180 when the list is expanded, so the chevron points up, and 0 when it
    // is collapsed. remember has no key, so the value survives recomposition. A later change to
    // item.hasExpand does not reset it; only the click handler moves it.
    val rotate = remember { mutableStateOf(if (item.hasExpand) 180f else 0f) }
    // angle follows rotate.value smoothly and is read by the chevron's rotate modifier. Tapping
    // sets a new target, and the animation runs from the current angle towards it.
    val angle by animateFloatAsState(
        targetValue = rotate.value,
        // Reports the expand state once the chevron rotation has finished
        finishedListener = {
            bagItemActions.onExpandUnavailableItems(item.hasExpand)
        },
    )
    Row(
        Modifier
            .padding(bottom = spacing_S_PLUS, top = spacing_XS_PLUS)
            .wrapContentWidth()
            .clickNoIndication {
                // Only the angle modulo 360 changes the look. From expanded (180), a tap goes to
                // 360, which is the same pose as collapsed 0. From collapsed (0), a tap goes to
                // -180, which is the same pose as expanded 180. The tap itself reports nothing;
                // the report waits for the animation's finishedListener.
                rotate.value = if (item.hasExpand) rotate.value + 180f else rotate.value - 180f
            }, horizontalArrangement = Arrangement.Center) {
        Text(
            text = stringResource(id = R.string.bag_bag_see_all_oos),
            style = textStyle.button,
            modifier = Modifier.padding(vertical = 7.dp),
        )
        // rotate comes after padding and height, so only the drawn chevron turns and the row's
        // layout size stays fixed. contentDescription is null because the label text next to it
        // already names the action.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_down),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = spacing_XS_PLUS)
                .height(icon_Size_XXS)
                .rotate(angle),
        )
    }
}

@Composable
internal fun UnavailableItem(item: UnavailableProductItem, bagItemActions: BagItemActions) {
    // One column per product, holding the product row and then either a divider or a spacer.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_S_PLUS),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // A fixed 20dp image with no click handler. It is drawn the same for every unavailable
            // product and is decorative, so it has no content description.
            Image(
                painter = painterResource(R.drawable.ic_unavailable_check_box),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = spacing_S_PLUS, end = spacing_S_PLUS)
                    .size(20.dp),
            )
            // The thumbnail box is a fixed 72 by 96 dp. A tap opens product detail only when
            // productId is non-null; with a null id the tap does nothing.
            Box(
                modifier = Modifier
                    .padding(top = spacing_S_PLUS, end = spacing_M + spacing_XXS)
                    .width(72.dp)
                    .height(96.dp)
                    .clickNoIndication {
                        item.productItem.productId?.let { pId ->
                            Navigator.current.navigate(
                                R.string.page_product_detail.pageName,
                                ProductDetailParameter(pId),
                            )
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // A null imageUrl becomes an empty string before the lookup. While the state's
                // value is null, nothing is drawn inside the box, but the box's fixed size keeps
                // the row layout steady. When the value arrives, recomposition draws the bitmap
                // cropped to fill the box.
                val imageBitmap = getImageBitmapState(item.productItem.imageUrl.orEmpty())
                imageBitmap.value?.run {
                    Image(
                        bitmap = this,
                        contentDescription = BagContentDescription.IV_PRODUCT.value,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            // The text and buttons take the rest of the row to the right of the thumbnail.
            UnavailableItemInfo(item, bagItemActions)
        }
        // When isLastWithoutAll is set, the item ends with a small spacer instead of a divider, so
        // no line is drawn under it.
        if (item.isLastWithoutAll) {
            HorizontalSpacer(spacing_XS_PLUS)
        } else {
            HorizontalDivider()
        }
    }
}

@Composable
private fun UnavailableItemInfo(item: UnavailableProductItem, bagItemActions: BagItemActions) {
    val productItem = item.productItem
    Column(
        modifier = Modifier.padding(vertical = spacing_S),
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives the brand name all the width the icon does not need. This keeps the
        // clear icon at the row's end even when the brand wraps to two lines.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(
                text = productItem.brandName.orEmpty(),
                color = text4,
                style = LatinStyle.S_Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier
                    .weight(1f)
                    .setContentDesc(BagContentDescription.TV_BRAND_NAME.value),
            )
            Icon(
                painter = painterResource(R.drawable.ic_clear),
                contentDescription = BagContentDescription.IV_REMOVE.value,
                modifier = Modifier
                    .size(icon_Size_XS)
                    .clickNoIndication {
                        // The whole product item is handed to onItemClick, which asks before removing it.
                        bagItemActions.onItemClick(productItem)
                    },
                tint = fill4,
            )
        }
        // A null productName shows as empty text. Long names are cut with an ellipsis after two
        // lines.
        Text(
            text = productItem.productName.orEmpty(),
            modifier = Modifier.setContentDesc(BagContentDescription.TV_PRODUCT_NAME.value),
            color = text4,
            style = textStyle.body,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        // The size line appears only when sizeDesc is non-null. An empty string still adds a Text
        // and its top padding.
        item.sizeDesc?.let {
            Text(
                text = it,
                color = text4,
                style = textStyle.caption,
                modifier = Modifier
                    .padding(top = spacing_XXS)
                    .setContentDesc(BagContentDescription.TV_SIZE.value),
            )
        }

        Row(
            modifier = Modifier.padding(top = spacing_XXS),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // changeSizeDesc is always shown, whether or not the change-size link follows it.
            Text(
                text = item.changeSizeDesc,
                modifier = Modifier.setContentDesc(BagContentDescription.TV_MESSAGE.value),
                style = textStyle.caption,
            )
            // The change-size link appears only when canChangeSize is set. Tapping it opens the
            // size picker for this item.
            if (item.hasAvailableSize) {
                // The link sits on the same row as the message. It passes productItem.itemId, not
                // productId, to showSizeSelectDialog.
                Text(
                    text = stringResource(id = R.string.bag_shoppingBagOutOfStockChangeSize),
                    modifier = Modifier
                        .padding(start = spacing_XS)
                        .setContentDesc(BagContentDescription.TV_CHANGE_SIZE.value)
                        .clickNoIndication { bagItemActions.showSizeSelectDialog(productItem.itemId) },
                    style = textStyle.caption,
                    textDecoration = TextDecoration.Underline,
                )
            }
        }

        // The find-similar button is a fixed 80 by 32 dp bordered row. A tap sends productId to
        // onFindSimilarClick only when the id is non-null; otherwise the tap is ignored.
        Row(
            modifier = Modifier
                .padding(top = spacing_S)
                .width(80.dp)
                .height(32.dp)
                .border(1.dp, fill1, RoundedCornerShape(4.dp))
                .setContentDesc(BagContentDescription.BTN_FIND_SIMILAR.value)
                .clickNoIndication {
                    productItem.productId?.let { bagItemActions.onFindSimilarClick(it) }
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This icon has no content description because the button's own content description
            // and its label cover it.
            Icon(
                painter = painterResource(R.drawable.ic_find_similiar),
                contentDescription = null,
            )
            Text(
                text = stringResource(id = R.string.bag_shoppingBagOutOfStockSeeSimilar),
                modifier = Modifier.padding(start = spacing_XS_PLUS),
                style = textStyle.button,
            )
        }
    }
}
