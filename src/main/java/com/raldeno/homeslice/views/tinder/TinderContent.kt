/*
 * Renders a swipeable stack of product cards in Compose, with a header row that triggers the
 * view-more action. TinderContent chooses between the card stack and SlideOverContent, and can lay
 * TinderGuide over either. TinderCards keeps its own mutable copy of the product list and draws up
 * to three cards, with the head of the list on top. Each TinderCard turns horizontal drag into a
 * rotation about a pivot below the card. When a drag stops, launchDragEndAnim either springs the
 * card back or flies it out and reports the result. A fly-out removes the head card and reports
 * like or dislike, and an emptied list switches the screen to SlideOverContent.
 */
package com.raldeno.homeslice.views.tinder

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.Skeleton
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.appkit.utils.screenWidth
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.TinderProduct
import com.raldeno.homeslice.models.TinderUiState
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.product.ProductCard
import com.raldeno.pandakit.product.mockProduct
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * At most this many products are composed as stacked cards at once.
 */
private const val DEFAULT_TINDER_COUNT = 3
/**
 * Width divided by height of a card, so height = width / ratio.
 */
const val TINDER_CARD_RATIO = 0.8537859f
/**
 * Length in milliseconds of the tween that flies a card out.
 */
private const val TINDER_DRAGGING_END_DURATION = 400
/**
 * Rotation in degrees that a card flies out to; launchDragEndAnim also uses exactly ±this value to
 * tell a fly-out from a return.
 */
private const val TINDER_DRAG_OUT_VALUE = 60f
internal val TINDER_EMOJI_SIZE = 40.dp


/**
 * One card of the stack: drag deltas drive a shared rotation Animatable, and a released drag hands
 * that Animatable to launchDragEndAnim; all gestures and clicks are ignored unless isInteractive
 * is true.
 */
@Composable
fun TinderCard(
    modifier: Modifier,
    isInteractive: Boolean,
    product: TinderProduct,
    wishListItemFlow: Flow<Set<String>>,
    openPDP: (String) -> Unit,
    onDragEnded: (TinderProduct, Boolean) -> Unit,
    updateItemInWishList: (itemId: String, merchantId: String, isAdd: Boolean, delay: Double) -> Unit
) {

    // Current tilt in degrees, kept across recompositions and read by graphicsLayer on every
    // frame.
    val rotation = remember {
        Animatable(0f)
    }
    // Card width is the screen width minus a spacing_M margin on each side, converted with dp2px.
    val cardWith = screenWidth() - spacing_M.value.dp2px * 2
    // For example, a width of 1000 gives a height of about 1171.3.
    val cardHeight = cardWith / TINDER_CARD_RATIO
    // Horizontal distance dragged since the current drag started; its sign gives the direction,
    // positive meaning right.
    var dragOffset by remember { mutableStateOf(0f) }

    val coroutineScope = rememberCoroutineScope()
    // Reset when a drag starts, then receives the release velocity that onDragStopped passes in.
    var totalOffset by remember { mutableStateOf(0f) }
    var isDragging by remember { mutableStateOf(false) }

    // Called with each horizontal delta; snapTo is a suspend function, so the draggable callback
    // launches it on the remembered scope.
    val draggableState = rememberDraggableState {
        if (!isInteractive) return@rememberDraggableState
        dragOffset += it
        // Tilt the card around a pivot below it, based on the horizontal drag distance
        val rotateValue = Math.toDegrees(Math.atan(dragOffset / (cardHeight * 2)))
        coroutineScope.launch {
            rotation.snapTo(rotateValue.toFloat())
        }
    }

    // On release the card flies out to ±60 if the drag went past half the card width, or if the
    // release velocity is at least 200 in either direction; otherwise it returns to 0. The
    // direction always follows the sign of dragOffset, so a 100 drag to the right released at
    // velocity -300 still flies out at +60.
    val dragModifier = modifier
        .graphicsLayer(
            rotationZ = rotation.value,
            transformOrigin = TransformOrigin(0.5f, 2.0f)
        )
        .draggable(
            state = draggableState,
            orientation = Orientation.Horizontal,
            onDragStarted = {
                if (!isInteractive) return@draggable
                isDragging = true
                totalOffset = 0f
                coroutineScope.launch {
                    // Halts any running return or fly-out animation so the new drag does not fight
                    // it.
                    rotation.stop()
                }
                dragOffset = 0f
            },
            onDragStopped = {
                if (!isInteractive) return@draggable
                isDragging = false
                var finalValue = 0f
                totalOffset += it
                val dragOutThreshold = cardWith / 2
                val currentX = abs(dragOffset)

                // Drag out when the card moved far enough or was flung fast enough
                if (currentX > dragOutThreshold || abs(totalOffset) >= 200f)
                    finalValue = if (dragOffset > 0) TINDER_DRAG_OUT_VALUE else -TINDER_DRAG_OUT_VALUE

                launchDragEndAnim(coroutineScope, rotation, onDragEnded, product, finalValue)
            }
        )

    // The drag and rotation modifiers wrap the whole card, so the shadow box turns with it.
    Box(
        modifier = dragModifier
    ) {
        // The card surface takes the full width and gets its height from TINDER_CARD_RATIO.
        ColoredShadowBox(
            shadowStyle = ShadowStyle.SMALL,
            modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(TINDER_CARD_RATIO)
                    .background(fillBg)
                    .clickNoIndication {
                        // Cards further back in the stack are not interactive, so taps on them do
                        // not open the product page.
                        if (isInteractive)
                            openPDP(product.productDetail.productId)
                    }
        ) {
            // Receives the same rotation and callbacks as the outer card, along with the current
            // drag state.
            TinderCardContent(
                product,
                wishListItemFlow,
                isInteractive,
                coroutineScope,
                rotation,
                onDragEnded,
                updateItemInWishList,
                isDragging,
                dragOffset
            )
        }


    }
}

/**
 * Draws the card's face: the ProductCard below, with a top row holding the add icon and a bottom
 * row holding the ignore icon.
 */
@Composable
private fun TinderCardContent(
    product: TinderProduct,
    wishListItemFlow: Flow<Set<String>>,
    isInteractive: Boolean,
    coroutineScope: CoroutineScope,
    rotation: Animatable<Float, AnimationVector1D>,
    onDragEnded: (TinderProduct, Boolean) -> Unit,
    updateItemInWishList: (itemId: String, merchantId: String, isAdd: Boolean, delay: Double) -> Unit,
    isDragging: Boolean,
    dragOffset: Float
) {
    // The Box overlays the icon rows on the ProductCard. Wishlist changes forward the product id,
    // the merchant id (empty when null), the new flag and the product price.
    Box {
        //main back view
        ProductCard(
            uiModel = product.productDetail,
            wishListFlow = wishListItemFlow,
            promoStyle = { GradientSpanStyle() },
            onClick = {},
            onWishListChange = {
                updateItemInWishList(
                    product.productDetail.productId, product.productDetail.merchantId.orEmpty(), it, product.productDetail.price
                )
            }
        )

        //up line
        Row {
            // Weight 1 takes the remaining width, which pushes the add icon to the right end of
            // the top row.
            Skeleton(
                modifier = Modifier.weight(1f),
                shape = RectangleShape,
                size = 120.dp,
            )
            // Add icon with a large shadow, inset by 3 dp.
            ColoredShadowBox(
                modifier = Modifier.padding(3.dp),
                shadowStyle = ShadowStyle.LARGE
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_product_add),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // Bottom row placed at the bottom-start corner of the card face.
        Row(
            modifier = Modifier.align(Alignment.BottomStart)
        ) {
            // This skeleton and the one after the icon have equal weights, which centers the
            // ignore icon.
            Skeleton(
                Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                shape = RectangleShape,
                size = 120.dp,
            )

            ColoredShadowBox(
                modifier = Modifier.padding(3.dp),
                shadowStyle = ShadowStyle.LARGE
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_tinder_ignore),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }

            Skeleton(
                Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                shape = RectangleShape,
                size = 120.dp,
            )
        }
    }

}

/**
 * Ends a drag. Any finalValue other than exactly ±TINDER_DRAG_OUT_VALUE springs the card back with
 * no callback. ±TINDER_DRAG_OUT_VALUE tweens the card out and only then calls onDragEnded. If the
 * animation is cancelled first, for example by rotation.stop() when a new drag starts, animateTo
 * throws and onDragEnded is not called.
 */
internal fun launchDragEndAnim(
    coroutineScope: CoroutineScope,
    rotation: Animatable<Float, AnimationVector1D>,
    onDragEnded: (TinderProduct, Boolean) -> Unit,
    product: TinderProduct,
    finalValue: Float,
) {
    coroutineScope.launch {
        if (abs(finalValue) != TINDER_DRAG_OUT_VALUE) {
            // Low-bouncy spring with stiffness 200 and a visibility threshold of 0.01 degrees.
            rotation.animateTo(
                finalValue,
                animationSpec = SpringSpec(
                    Spring.DampingRatioLowBouncy,
                    200f,
                    0.01f
                )
            )
        } else {
            rotation.animateTo(
                finalValue,
                animationSpec = TweenSpec(durationMillis = TINDER_DRAGGING_END_DURATION)
            )
            // A fly-out to the right (+60) counts as a like, and one to the left (-60) as a
            // dislike.
            onDragEnded(product, finalValue == TINDER_DRAG_OUT_VALUE)
        }
    }
}

/**
 * Keeps the remaining products and stacks the first three as cards, with padding offsets that
 * animate as the head is removed.
 */
@Composable
fun TinderCards(
    tinderList: List<TinderProduct>,
    genderType: GenderType,
    wishListItemFlow: Flow<Set<String>>,
    onSlidedOver: () -> Unit,
    openPDP: (String) -> Unit,
    onTinderSlidedOver: (itemId: String, merchantId: String, isLiked: Boolean) -> Unit,
    updateItemInWishList: (itemId: String, merchantId: String, isAdd: Boolean, delay: Double) -> Unit
) {
    // Copied into a snapshot list that is rebuilt only when genderType changes; a new tinderList
    // with the same genderType is not picked up.
    val productList = remember(genderType) {
        tinderList.toMutableStateList()
    }
    val scope = rememberCoroutineScope()

    // Reports the swipe, then drops index 0. That matches the swiped card because only the top
    // card, the head of the list, is interactive; the list emptying fires onSlidedOver once.
    val onTinderCardSlidedOver: (TinderProduct, Boolean) -> Unit = { product, like ->
        scope.launch {
            onTinderSlidedOver(product.productDetail.productId, product.productDetail.merchantId.orEmpty(), like)
            if (productList.isNotEmpty()) {
                productList.removeAt(0)
            }
            if (productList.isEmpty()) {
                onSlidedOver()
            }
        }
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Reversed so the head is composed last and drawn on top; for example [A, B, C, D] becomes
        // [C, B, A].
        val reverseList = productList.take(DEFAULT_TINDER_COUNT).reversed()

        // The cards overlap inside the Box, so these spacers set the stack's height to one card
        // plus spacing_M.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Spacer(
                modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(TINDER_CARD_RATIO)
            )
            Spacer(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(spacing_M)
            )
        }

        // key ties each card's rotation and padding animations to its product, so they stay with
        // the product when the list shifts.
        reverseList.forEachIndexed { index, it ->
            key(it) {
                val size = reverseList.size
                // Gives the top card a realIndex of 2 at every stack size: three cards get 0, 1,
                // 2; two get 1, 2; one gets 2.
                val realIndex = when (size) {
                    1 -> index + 2
                    2 -> index + 1
                    else -> index
                }
                // For the top card (realIndex 2), bottom padding is 2 × spacing_S and horizontal
                // padding is 0. Cards further back sit lower and narrower, and both paddings
                // animate as cards move forward.
                val bottomPadding by animateDpAsState(spacing_S * realIndex)
                val horizontalPadding by animateDpAsState(spacing_XS_PLUS * (2 - realIndex))
                // A card is interactive only when it is on top and its horizontal padding has
                // reached 0 dp, so a card still moving forward cannot be dragged.
                TinderCard(
                    modifier = Modifier
                            .padding(horizontal = horizontalPadding)
                            .padding(bottom = bottomPadding),
                    isInteractive = index == (reverseList.lastIndex) && horizontalPadding == 0.dp,
                    product = it,
                    wishListItemFlow = wishListItemFlow,
                    openPDP = openPDP,
                    onDragEnded = onTinderCardSlidedOver,
                    updateItemInWishList = updateItemInWishList
                )
            }

        }

    }
}

/**
 * Section with a clickable header and a body that shows either the card stack or SlideOverContent,
 * with an optional guide overlay.
 */
@Composable
fun TinderContent(
    uiState: TinderUiState,
    genderType: GenderType,
    shouldShowGuideAnim: MutableState<Boolean>,
    wishListItemFlow: Flow<Set<String>>,
    onGuideAnimEnd: () -> Unit,
    viewMoreAction: () -> Unit,
    openPDP: (String) -> Unit,
    onTinderSlidedOver: (itemId: String, merchantId: String, isLiked: Boolean) -> Unit,
    updateItemInWishList: (itemId: String, merchantId: String, isAdd: Boolean, delay: Double) -> Unit
) {

    // Starts from uiState.isExpanded and is re-created from it whenever genderType changes.
    val showSlideOver = remember(genderType) {
        mutableStateOf(uiState.isExpanded)
    }

    Column(
        modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = spacing_S_PLUS + spacing_XXXS
                ),
        verticalArrangement = Arrangement.Top
    ) {
        // The whole header row, including the title and the chevron, calls viewMoreAction.
        Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing_S_PLUS)
                    .clickNoIndication {
                        viewMoreAction()
                    },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = uiState.title.orEmpty(),
                style = textStyle.title,
                modifier = Modifier.weight(1f)
            )

            VerticalSpacer(spacing_S)
            Text(
                text = stringResource(R.string.home_homepage_tinder_view_mine),
                style = textStyle.S
            )
            VerticalSpacer(spacing_S)
            Icon(painter = painterResource(id = R.drawable.ic_chevron_right_small), contentDescription = null)
        }

        Box(
            modifier = Modifier
                    .padding(horizontal = spacing_M)
                    .padding(top = spacing_S_PLUS)
        ) {
            // Emptying the stack sets both this local flag and uiState.isExpanded, which is where
            // the flag's next initial value is read from.
            if (showSlideOver.value) {
                SlideOverContent(viewMoreAction)
            } else {
                TinderCards(
                    uiState.products.orEmpty(),
                    genderType,
                    wishListItemFlow = wishListItemFlow,
                    onSlidedOver = {
                        showSlideOver.value = true
                        uiState.isExpanded = true
                    },
                    openPDP = openPDP,
                    onTinderSlidedOver = onTinderSlidedOver,
                    updateItemInWishList = updateItemInWishList
                )
            }
            // The guide is drawn over the bottom centre of the body. When it ends, it clears the
            // shared flag before calling onGuideAnimEnd.
            if (shouldShowGuideAnim.value) {
                TinderGuide(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onGuideAnimEnd = {
                        shouldShowGuideAnim.value = false
                        onGuideAnimEnd()
                    })
            }
        }
    }


}


/**
 * Preview with three mock products, the guide shown, and a wishlist flow that emits one empty set.
 */
@Preview
@Composable
fun TinderContentPreview() {
    PreviewHelper()
    TinderContent(TinderUiState("心动•私藏").apply {
        products = mutableListOf(
            TinderProduct(mockProduct(), "Kenzo", "Kampus Tiger 刺绣小袋"),
            TinderProduct(mockProduct(), "Rapha", "Pro Team 拉链上衣"),
            TinderProduct(mockProduct(), "Bally", "Ferrel 皮质手拿包"),
        )
    },
        GenderType.WOMAN,
        remember { mutableStateOf(true) },
        flow {
            emit(emptySet<String>())
        },
        {}, viewMoreAction = {}, openPDP = {}, onTinderSlidedOver = { _, _, _ -> }
    ) { _, _, _, _ ->

    }
}
