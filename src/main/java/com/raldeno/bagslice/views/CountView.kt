/*
 * Shows a bag item's quantity badge that widens when tapped, then fades in a minus/plus row and
 * reports the badge's window bounds to bagItemActions. The item's isCountExpanded state drives a
 * width animation, whose finish listener sets showExtraView, which in turn drives the row's alpha
 * animation. The minus and plus taps go through onReduceClicked and onAddClicked, which pass a
 * copy of the item with the quantity changed by one to updateItem, or show a limit message when
 * adding is disabled.
 */
package com.raldeno.bagslice.views

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.models.ProductItem

@Composable
fun CountView(item: ProductItem, bagItemActions: BagItemActions) {

    val expended = item.isCountExpanded
    // Seeded from the current expanded value, so an item that is already expanded when first
    // composed shows its row at full alpha without waiting for the width animation.
    val showExtraView = remember { mutableStateOf(expended.value) }
    // Set only when the expand animation finishes, and cleared after the first bounds report, so
    // the menu callback fires once per expansion.
    val needReport = remember { mutableStateOf(false) }

    // The target is 88dp when expanded and 32dp when collapsed, over 50ms. The finishedListener
    // runs once the width reaches its target.
    val animatedWidth: Dp by animateDpAsState(
        targetValue = if (expended.value) 88.dp else 32.dp,
        animationSpec = tween(
            durationMillis = 50,
            delayMillis = 0,
            easing = FastOutSlowInEasing
        ),
        finishedListener = {
            if (expended.value) {
                // The row fades in only after the badge has reached full width, so the two 50ms
                // animations run one after the other.
                showExtraView.value = true
                needReport.value = true
            } else {
                // Resetting this after a collapse makes the next expansion fade the row in from 0
                // again.
                showExtraView.value = false
            }
        }
    )


    val alpha: Float by animateFloatAsState(
        targetValue = if (showExtraView.value) 1f else 0f,
        animationSpec = tween(
            durationMillis = 50,
            delayMillis = 0,
            easing = FastOutSlowInEasing
        )
    )

    Box(
        modifier = Modifier
            .height(26.dp)
            .wrapContentWidth()
    ) {
        // Aligned CenterEnd inside the wrap-content box, so the badge keeps its end edge fixed and
        // grows toward the start.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(animatedWidth)
                .background(color = fillBg)
                .border(0.5.dp, color = fill5, shape = RoundedCornerShape(2.dp))
                .clickNoIndication {
                    // A tap only ever expands the badge. Nothing in this file sets the state back
                    // to false.
                    expended.value = true
                }
                .align(Alignment.CenterEnd)
                // report the bounds once after the expand animation has finished
                .then(if (needReport.value) Modifier.onGloballyPositioned {
                    // onGloballyPositioned can fire on later layout passes before recomposition
                    // removes the modifier, so the flag is checked again here and cleared after
                    // the call.
                    if (needReport.value) {
                        bagItemActions.onShowItemMenu(item, it.boundsInWindow())
                        needReport.value = false
                    }
                } else Modifier),
            contentAlignment = Alignment.Center
        ) {
            // With a quantity of 3, the text shows "3" when expanded and "x 3" when collapsed.
            Text(
                text = if(expended.value) item.quantity.toString() else "x "+item.quantity,
                modifier = Modifier.setContentDesc(BagContentDescription.TV_QUANTITY.value),
                textAlign = TextAlign.Center,
                style = textStyle.label
            )
        }

        // Composed only while expanded. As a later child of the Box, the row is drawn on top of
        // the badge.
        if (expended.value) {
            ExpandedCountView(item, bagItemActions, alpha)
        }
    }
}

@Composable
private fun ExpandedCountView(
    item: ProductItem,
    bagItemActions: BagItemActions,
    alpha: Float
) {
    // At 136dp the row is wider than the 88dp badge. After the shadow image, the two weight(1f)
    // boxes split the rest evenly, with minus at the start and plus at the end.
    Row(
        modifier = Modifier
            .width(136.dp)
            .fillMaxHeight()
            .alpha(alpha),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Image(
            painter = painterResource(R.drawable.ic_symbol_shadow),
            contentDescription = null
        )

        Box(
            Modifier
                .weight(1f)
                .clickNoIndication {
                    onReduceClicked(item, bagItemActions)
                },
            contentAlignment = Alignment.CenterStart
        ) {
            // The tint only shows whether reducing is enabled. The tap is still handled and
            // checked in onReduceClicked.
            Icon(
                painter = painterResource(R.drawable.ic_minus),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = spacing_XXS)
                    .size(20.dp)
                    .setContentDesc(BagContentDescription.BTN_MINUS.value),
                tint = item.getFillColor(item.isEnableReduce)
            )
        }

        Box(
            Modifier
                .weight(1f)
                .clickNoIndication {
                    onAddClicked(item, bagItemActions)
                },
            contentAlignment = Alignment.CenterEnd
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_plus),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = spacing_XXS)
                    .size(20.dp)
                    .setContentDesc(BagContentDescription.BTN_PLUS.value),
                tint = item.getFillColor(item.isEnableAdd)
            )
        }
    }
}

private fun onAddClicked(
    item: ProductItem,
    bagItemActions: BagItemActions
) {
    // When enabled, a quantity of 2 becomes a copy with 3. Otherwise the quantity-limit message is
    // shown and nothing is updated.
    if (item.isEnableAdd) {
        bagItemActions.updateItem(
            item.copy(quantity = item.quantity + 1)
        )
    } else {
        bagItemActions.onShowMessage(R.string.bag_bag_quantity_limit)
    }
}

private fun onReduceClicked(
    item: ProductItem,
    bagItemActions: BagItemActions
) {
    // Unlike adding, a disabled reduce does nothing and shows no message.
    if (item.isEnableReduce) {
        bagItemActions.updateItem(item.copy(quantity = item.quantity - 1))
    }
}
