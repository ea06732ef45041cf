/*
 * Builds the Compose UI for the order section of the account screen: a row of order-type
 * shortcuts, a rotating carousel of order status cards, and a section title row. Each composable
 * is driven by the lists and state passed in, and every tap goes back out through
 * AccountContentItemActions rather than being handled here. The carousel keeps its own remembered
 * index, hands it to VerticalAnimatedContent with the item count and a 5000L interval, and slides
 * cards vertically using the shared spring spec at the end of the file. Each time a card's content
 * composes, an impression hook is called with the current index.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.ImageTitleUiState
import com.raldeno.accountslice.models.Order
import com.raldeno.accountslice.viewmodels.contentDescription
import com.raldeno.accountslice.viewmodels.desc
import com.raldeno.accountslice.viewmodels.icon
import com.raldeno.accountslice.views.inappmessage.fetchImageBitmapState
import com.raldeno.accountslice.views.inappmessage.springDampingRatio
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.order.OrderType

/**
 * Draws one ImageTitleItem per order type, in list order, spread across a fixed 82dp row with
 * SpaceBetween. The red dot appears only on WAITING_COMMENT, and only when
 * waitingCommentState.value is exactly true, so both null and false hide it.
 */
@Composable
fun OrderView(
    orderTypes: List<OrderType>,
    waitingCommentState: State<Boolean?>,
    actions: AccountContentItemActions
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg)
            .padding(horizontal = spacing_S_PLUS)
            .height(82.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        orderTypes.forEach {
            // Reading waitingCommentState.value here subscribes this row to that state, so a
            // change to it recomposes the items and toggles the dot.
            ImageTitleItem(
                state = ImageTitleUiState(
                    title = it.desc,
                    resId = it.icon,
                    shouldShowRedDot = it == OrderType.WAITING_COMMENT && waitingCommentState.value == true,
                    contentDescription = it.contentDescription
                )
            ) {
                // The tapped OrderType is passed through unchanged, so the caller tells the
                // shortcuts apart by enum value.
                actions.onOrderClick(it)
            }
        }
    }
}

/**
 * Shows one order status card at a time inside a padded, rounded, translucent panel, cycling
 * through items with a vertical slide.
 */
@Composable
fun OrderStatusView(items: List<Order.OrderStatusItem>, actions: AccountContentItemActions) {
    Box(
        modifier = Modifier
            .background(fillBg)
            .padding(horizontal = spacing_S_PLUS)
            .padding(bottom = spacing_S_PLUS)
    ) {
        // The inner box is clipped before its background is drawn, so the 0.7-alpha fill6 panel
        // gets rounded corners inside the outer fillBg padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(spacing_XXXS))
                .background(fill6.copy(alpha = 0.7f))
                .padding(vertical = spacing_XS_PLUS)
                .padding(start = spacing_XS_PLUS, end = spacing_S_PLUS)
        ) {
            // The remember key is items.size, so the index resets to 0 whenever the count changes;
            // for example, if the list shrinks from 3 to 2 while showing index 2, the new state
            // starts at 0. A list of the same size but different contents keeps its index, and
            // getOrNull below covers any index out of range.
            val currentIndex = remember(items.size) {
                mutableStateOf(0)
            }

            // Enter starts a full height below and slides up; exit moves to -height, so the old
            // card leaves upward as the new one arrives from beneath. Both use the same spring.
            VerticalAnimatedContent(
                currentIndex,
                items.size,
                5000L,
                enter = slideInVertically(animationSpec) { height -> height },
                exit = slideOutVertically(animationSpec) { height -> -height }
            ) { _ ->
                items.getOrNull(currentIndex.value)?.let {
                    // This runs during composition, so the hook fires on every recomposition of
                    // this content, not just once per card shown.
                    analytics_onOrderStatusImpressed(currentIndex.value)
                    // Only reached when the index maps to a real item; an empty list renders
                    // nothing inside the panel.
                    OrderStatusContentView(item = it, actions = actions)
                }
            }
        }
    }
}

/**
 * Lays out one status card: a product image on the left and two text rows on the right. Tapping
 * anywhere on the row sends the wrapped order to onOrderItemClicked.
 */
@Composable
private fun OrderStatusContentView(item: Order.OrderStatusItem, actions: AccountContentItemActions) {
    val itemOrder = item.item
    Row(modifier = Modifier
        .clickNoIndication {
            actions.onOrderItemClicked(itemOrder)
        }) {
        Box(
            modifier = Modifier
                .size(icon_Size)
                .align(Alignment.CenterVertically)
                .background(fillBg)
                .setContentDesc(AccountContentDescription.IV_BANNER_PRODUCT_IMAGE.value)
        ) {
            // The default image appears when there is no image reference, and also while the
            // fetched bitmap state is still null. Once that state gets a value, recomposition
            // swaps in the real bitmap, fitted inside the icon-sized box.
            item.image?.let {
                fetchImageBitmapState(it).value?.let {
                    Image(
                        bitmap = it,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                } ?: DefaultProductImage()
            } ?: DefaultProductImage()
        }
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(start = spacing_S)) {
            Row {
                // weight(1f) lets the status name take only the width the date leaves over, so a
                // long name is cut to one ellipsized line and the date stays whole. A null name
                // shows as empty text.
                Text(
                    text = itemOrder.statusName ?: "",
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .weight(1f)
                        .setContentDesc(AccountContentDescription.TV_BANNER_TITLE.value),
                    style = textStyle.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // A null createdDate shows as empty text instead of a formatted date.
                Text(
                    text = itemOrder.createdDate?.toString(DatePattern.ABBREVIATION_DATE.pattern) ?: "",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .setContentDesc(AccountContentDescription.TV_BANNER_DATE.value),
                    style = textStyle.caption,
                    color = text2
                )
            }

            Row(
                modifier = Modifier.padding(top = spacing_XXXS),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The subtitle takes its width by weight in the same way, so the optional review
                // link and chevron keep their natural size.
                Text(
                    text = itemOrder.statusDescription ?: "",
                    modifier = Modifier
                        .weight(1f)
                        .setContentDesc(AccountContentDescription.TV_BANNER_SUBTITLE.value),
                    color = text2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.subtitle,
                )

                // The review link and chevron are added only when needShowComment is set. Both
                // report to onOrderItemImpressed with the same order, which is a different
                // callback from the whole-row onOrderItemClicked.
                if (item.needShowComment) {
                    Text(
                        text = localizedString(R.string.account_me_fittingfeedback_review),
                        style = textStyle.label,
                        modifier = Modifier
                            .clickNoIndication {
                                actions.onOrderItemImpressed(itemOrder)
                            }
                            .setContentDesc(AccountContentDescription.BTN_FEEDBACK.value)
                    )

                    // Height is capped at icon_Size_XXS and the start padding sits inside that
                    // height, which keeps a small gap after the review text.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right_small),
                        contentDescription = null,
                        modifier = Modifier
                            .height(icon_Size_XXS)
                            .padding(start = spacing_XS)
                            .clickNoIndication {
                                actions.onOrderItemImpressed(itemOrder)
                            }
                    )
                }
            }
        }
    }
}

/**
 * Placeholder shown whenever no product bitmap is available.
 */
@Composable
private fun DefaultProductImage() {
    Image(
        painter = painterResource(id = R.drawable.ic_default_order_status_product),
        contentDescription = null
    )
}

/**
 * A full-width section title with a single ellipsized line. The chevron is shown only when onClick
 * is given, which marks the row as tappable. Without onClick, a tap on the row does nothing, and a
 * null description passes null to setContentDesc.
 */
@Composable
fun TitleView(title: String, description: AccountContentDescription? = null, onClick: (() -> Unit)? = null) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(fillBg)
        .padding(top = spacing_S_PLUS, start = spacing_S_PLUS, end = spacing_S_PLUS)
        .clickNoIndication {
            onClick?.invoke()
        }, horizontalArrangement = Arrangement.Center) {
        Text(
            text = title,
            style = textStyle.title,
            modifier = Modifier
                .weight(1f)
                .setContentDesc(description?.value),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        onClick?.let {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_small),
                contentDescription = null,
                modifier = Modifier.height(20.dp)
            )
        }
    }
}

/**
 * Built lazily on first use and shared by the carousel's enter and exit slides. The damping comes
 * from springDampingRatio converted to Float, with medium-low stiffness.
 */
private val animationSpec: FiniteAnimationSpec<IntOffset> by lazy {
    spring<IntOffset>(
        dampingRatio = springDampingRatio.toFloat(),
        stiffness = Spring.StiffnessMediumLow
    )
}

// The impression event is woven into this function by AccountFragmentAspect.
private fun analytics_onOrderStatusImpressed(index: Int) {

}
