/*
 * Renders the face of one swipeable product card: a square product image, one line each of brand
 * and description, dislike and like buttons, a wishlist toggle at the top-right corner, and a
 * dimming overlay while the card is dragged. All state comes from the constructor. The caller
 * holds offset, isOverlayVisible and dragOffset, and this code only reads the last two. Both
 * buttons pass the shared scope, offset, onSwipe and product to launchDragEndAnim. drawCardContent
 * is an extension on BoxScope because it aligns its children to Center and TopEnd of the enclosing
 * Box.
 */
package com.raldeno.homeslice.views.tinder

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.TinderProduct
import com.raldeno.pandakit.product.WishListBtn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Keeps no state of its own. The composable reads isOverlayVisible.value and dragOffset.value, so
 * when the caller changes them, the card content recomposes.
 */
internal class TinderCardContent(
  private val product: TinderProduct,
  private val wishListIds: Flow<Set<String>>,
  private val isSwipeEnabled: Boolean,
  private val scope: CoroutineScope,
  private val offset: Animatable<Float, AnimationVector1D>,
  private val onSwipe: (TinderProduct, Boolean) -> Unit,
  private val onWishListToggled: (productId: String, merchantId: String, isToAdd: Boolean, price: Double) -> Unit,
  private val isOverlayVisible: MutableState<Boolean>,
  private val dragOffset: MutableState<Float>,
) {

  @Composable
  fun BoxScope.drawCardContent() {
    Column(
      modifier = Modifier.align(Alignment.Center),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      HorizontalSpacer()
      // weight(1f) gives the image box whatever column height the text and buttons leave, and
      // aspectRatio(1f) keeps the box square within that height.
      Box(
        modifier = Modifier
          .weight(1f)
          .aspectRatio(1f)
          .padding(spacing_S),
      ) {
        // Modulate multiplies each image pixel by fillBg, which tints the picture toward the card
        // background colour.
        GlideAsyncImage(
          model = product.productDetail.imageUrl,
          modifier = Modifier.fillMaxSize(),
          colorFilter = ColorFilter.tint(
            color = fillBg,
            blendMode = BlendMode.Modulate,
          ),
        )
      }
      HorizontalSpacer(
        height = spacing_XS_PLUS,
      )
      // Brand and description are each capped at one line with an ellipsis, so long text cannot
      // push the buttons down.
      Text(
        modifier = Modifier.padding(horizontal = spacing_M),
        text = product.brandName,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyle.S,
      )
      HorizontalSpacer(height = spacing_XXXS)
      Text(
        modifier = Modifier.padding(horizontal = spacing_M),
        text = product.description,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyle.XS,
      )

      HorizontalSpacer()

      // The buttons play the same end animation as a drag to the left or right.
      Row {
        Image(
          modifier = Modifier
            .size(TINDER_EMOJI_SIZE)
            .clickNoIndication {
              // When swiping is disabled, a tap does nothing.
              if (isSwipeEnabled) {
                // The negative value marks the left, dislike direction. This matches the overlay
                // below, where only a positive dragOffset shows the like icon.
                launchDragEndAnim(scope, offset, onSwipe, product, -60f)
              }
            },
          painter = painterResource(id = R.drawable.ic_tinder_dislike),
          contentDescription = null
        )
        VerticalSpacer(width = spacing_M)
        Image(
          modifier = Modifier
            .size(TINDER_EMOJI_SIZE)
            .clickNoIndication {
              if (isSwipeEnabled) {
                launchDragEndAnim(scope, offset, onSwipe, product, 60f)
              }
            },
          painter = painterResource(id = R.drawable.ic_tinder_like),
          contentDescription = null
        )
      }
      HorizontalSpacer(height = spacing_M)
    }

    val productDetail = product.productDetail
    WishListBtn(
      modifier = Modifier
        .align(Alignment.TopEnd)
        .offset(x = -spacing_S_PLUS, y = spacing_S_PLUS)
        .size(icon_Size_XS),
      wishListIds = wishListIds,
      productId = productDetail.productId,
    ) {
      // The Boolean from WishListBtn becomes isToAdd. A null merchantId is passed on as an empty
      // string, because the callback takes a non-null String.
      onWishListToggled.invoke(
        productDetail.productId,
        productDetail.merchantId.orEmpty(),
        it,
        productDetail.price,
      )
    }

    // The overlay comes last in the Box, so it draws over both the column and the wishlist button.
    // A dragOffset of 12f shows the like icon. Values of 0f or -5f show the dislike icon, since
    // only strictly positive values select like.
    if (isOverlayVisible.value) {
      Box(
        modifier = Modifier
          .fillMaxSize()
          .background(fillBg.copy(alpha = 0.8f)),
      )
      Icon(
        modifier = Modifier.align(Alignment.Center),
        painter = painterResource(
          if (dragOffset.value > 0) R.drawable.ic_dragging_like else R.drawable.ic_dragging_dislike
        ),
        contentDescription = null,
        tint = Color.LightGray,
      )
    }
  }
}
