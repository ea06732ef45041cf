/*
 * Renders the order confirmation screen's horizontally scrolling strip of shopping rebate cards.
 * ShoppingRebateView lays out a heading and a LazyRow that draws each item as a CouponView or a
 * ShoppingRebateItemCommon card, and passes taps to the caller's clickAction. A snapshotFlow over
 * the row's layout reports which items are more than half visible, as an item-to-index map. The
 * row's scroll state is written to OrderConfirmationViewModel when the row reaches its end. When
 * the view model holds a saved state, the row is scrolled back to that state's position.
 */
package com.raldeno.checkoutslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.currencySymbol
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.ShoppingRebateItem
import com.raldeno.checkoutslice.viewmodels.OrderConfirmationViewModel
import com.raldeno.pandakit.navigations.SpendLevelParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import com.raldeno.appkit.navigator.Navigator
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Each Common card has this fixed size, and the weighted Spacer inside the card relies on the
 * fixed height to push the divider and call to action to the bottom.
 */
val ITEM_WIDTH = 130.dp
val ITEM_HEIGHT = 173.dp
/**
 * Draws one Common card from top to bottom: an optional icon, the title, a currency amount for
 * referral items, the description, and a tappable call-to-action row. Missing text fields show as
 * empty strings.
 */
@Composable
fun ShoppingRebateItemCommon(
    item: ShoppingRebateItem.Common,
    clickAction: ((ShoppingRebateItem) -> Unit)
) {

    ColoredShadowBox(
        modifier = Modifier
            .width(ITEM_WIDTH)
            .height(ITEM_HEIGHT)
            .background(fillBg),
        shadowStyle = ShadowStyle.MEDIUM
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = spacing_S,
                    end = spacing_S,
                    top = spacing_S_PLUS,
                    bottom = spacing_XS
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A local icon resource wins over mediaSource. If both are null, no icon slot is drawn
            // and the title moves up to the top padding.
            if (item.iconRes != null) {
                Icon(
                    painter = painterResource(id = item.iconRes!!),
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp)
                        .setContentDesc(CheckoutContentDescription.IV_OCP_SHOPPING_REBATE_BANNER_ICON.value)
                )
            } else {
                item.mediaSource?.let {
                    // The Box keeps the 18dp slot while the bitmap state's value is still null, so
                    // the text below does not shift when the image arrives.
                    Box(Modifier.size(18.dp)) {
                        getImageBitmapState(it).value?.let { img ->
                            Image(
                                modifier = Modifier.setContentDesc(
                                    CheckoutContentDescription.IV_OCP_SHOPPING_REBATE_BANNER_ICON.value
                                ),
                                bitmap = img,
                                contentDescription = null,
                            )
                        }
                    }
                }
            }
            Text(
                text = item.title ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing_XXS + spacing_XXXS)
                    .setContentDesc(CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_TITLE.value),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = textStyle.title
            )
            // Only referral items show an amount. The symbol comes from the current locale, not
            // from the item, and alignByBaseline lines the small caption symbol up with the large
            // bold amount.
            if (item.isReferral){
                Row {
                    Text(
                        text = LocaleUtil.currentLocale.currencySymbol ?: "",
                        modifier = Modifier
                            .wrapContentWidth()
                            .alignByBaseline()
                            .setContentDesc(CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_SYMBOL.value),
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = textStyle.caption
                    )
                    Text(
                        text = item.promotionValue ?: "",
                        modifier = Modifier
                            .wrapContentWidth()
                            .alignByBaseline()
                            .setContentDesc(CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_AMOUNT.value),
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = LatinStyle.U32_Bold
                    )
                }
            }
            Text(
                text = item.description ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing_XXS)
                    .setContentDesc(CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_SUBTITLE.value),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = textStyle.body
            )
            // Pushes the divider and CTA to the bottom of the card.
            Spacer(Modifier.weight(1f))
            Divider(
                color = fill6
            )
            Row(
                modifier = Modifier
                    .padding(top = spacing_S, bottom = spacing_XS)
                    .clickable {
                        // The `when` takes the first branch that matches, in the order referral,
                        // access, task, link. An item that is both a task and has a linkUri goes
                        // only to the task center. An access item whose closeToPromotion is null,
                        // or an item that matches no branch, navigates nowhere.
                        when {
                            item.isReferral -> {
                                Navigator.current.navigate(
                                    getPageName(R.string.page_referral),
                                )
                            }

                            item.isAccess -> {
                                if (item.closeToPromotion != null) {

                                    Navigator.current.navigate(
                                        getPageName(R.string.page_access_dashboard),
                                        with(item.closeToPromotion!!) {
                                            SpendLevelParameter(spendLevel)
                                        }
                                    )
                                }
                            }

                            item.isTask -> {
                                Navigator.current.navigate(
                                    getPageName(R.string.page_task_center),
                                )
                            }

                            item.linkUri != null -> {
                                Navigator.openUri(uri = item.linkUri!!)
                            }
                        }
                        // clickAction runs after the navigation step on every tap, whether or not
                        // a branch matched.
                        clickAction(item)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.ctaText ?: "",
                    modifier = Modifier
                        .setContentDesc(CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_CTA.value),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.body
                )
                Icon(
                    painterResource(id = R.drawable.ic_chevron_right_small),
                    contentDescription = null,
                    modifier = Modifier.size(icon_Size_XXS)
                )
            }
        }
    }
}

@Composable
fun ShoppingRebateView(
    list: List<ShoppingRebateItem>,
    isLocaleLtr: Boolean,
    clickAction: ((ShoppingRebateItem) -> Unit)
) {
    val lazyListState = rememberLazyListState()
    // Starts true, so the first time the row is seen unable to scroll forward, the flag is only
    // cleared and nothing is saved.
    var isFirstScrollEnd: Boolean by remember { mutableStateOf(true) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading gets spacing_M top padding only when isLocaleLtr is true, and none
        // otherwise.
        Text(
            text = R.string.checkout_order_confirm_banner_tiltle.localizedString(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = spacing_M,
                    end = spacing_M,
                    top = if (isLocaleLtr) spacing_M else 0.dp
                )
                .setContentDesc(CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_TITLE.value),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.title,
        )

        val lifecycleOwner = LocalLifecycleOwner.current
        // Counts ON_START events. It is a key of the impression effect, so each return to the
        // started state restarts the flow and reports the visible items again.
        var onStartFlag: Int by remember { mutableStateOf(0) }

        // Keyed on the lifecycle owner, so a new owner swaps the observer and onDispose removes
        // it. addObserver replays events up to the current state, so registering with an owner
        // that is already started bumps the counter once straight away.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START){
                    onStartFlag += 1
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // The effect restarts when the scroll state, the ON_START count or the list changes. A
        // restart drops the distinctUntilChanged history, so the current visible set is reported
        // again.
        LaunchedEffect(key1 = lazyListState, key2 = onStartFlag, key3 = list) {
            // snapshotFlow rereads layoutInfo whenever the scroll or the layout changes. Example:
            // indices 0, 1 and 2 are laid out, but only 30% of item 2 shows, so the flow emits [0,
            // 1] and maps it to {item0: 0, item1: 1}. getOrNull drops indices past the end of the
            // current list, and toMap keeps the later index when two items are equal.
            // distinctUntilChanged holds back small scrolls that leave the same map.
            snapshotFlow {
                lazyListState.layoutInfo.visibleItemsInfo
                    .map { it.index }
                    .filter { lazyListState.isMoreThanHalfVisible(it)}
                    .distinct()
            }.map { index ->
                index.mapNotNull { idx ->
                    list.getOrNull(idx)?.let { item ->
                        item to idx
                    }
                }.toMap()
            }
                .distinctUntilChanged()
                .collect { items ->
                    analytics_onShoppingRebateImpressed(items)
                }
        }

        // The row's state is the lazyListState that the impression flow, the end check and the
        // restore step all read or drive.
        LazyRow(
            modifier = Modifier
                .background(fillBg)
                .padding(top = spacing_S_PLUS, bottom = spacing_S),
            state = lazyListState
        ) {
            // Spacing for three cards: spacing_M, card, spacing_S, card, spacing_S, card,
            // spacing_M. An item that is neither CouponReward nor Common still gets its spacers
            // but draws no card.
            itemsIndexed(list) { index, item ->
                if (index == 0) {
                    Spacer(modifier = Modifier.width(spacing_M))
                }
                if (item is ShoppingRebateItem.CouponReward) {
                    CouponView(item) {  clickAction(item) }
                }
                if (item is ShoppingRebateItem.Common) {
                    ShoppingRebateItemCommon(item) {  clickAction(item) }
                }
                Spacer(
                    modifier = Modifier.width(
                        if (index == list.lastIndex) spacing_M else spacing_S
                    )
                )
            }
        }
        // canScrollForward is snapshot state, so this check runs again on every recomposition in
        // which it changes. Once the first end has been skipped, each later arrival at the end
        // saves the live lazyListState to the view model.
        if (lazyListState.canScrollForward.not()) {
            if (isFirstScrollEnd.not()) {
                OrderConfirmationViewModel.setShoppingRebateListState(lazyListState)
            } else {
                isFirstScrollEnd = false
            }
        }
        // Set initial scroll position to the user's last state.
        OrderConfirmationViewModel.getShoppingRebateListState()?.let { lastState ->
            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) runs this once for as long as it stays in composition. It
                // enters composition on the first pass in which the view model returns a state,
                // and then scrolls to that state's first visible index and offset.
                launch {
                    lazyListState.scrollToItem(
                        lastState.firstVisibleItemIndex,
                        lastState.firstVisibleItemScrollOffset
                    )
                }
            }
        }
    }
}

// Tracked by OrderConfirmationFragmentAspect.
private fun analytics_onShoppingRebateImpressed(itemPositions: Map<ShoppingRebateItem, Int>) {
}
