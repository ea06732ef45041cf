/*
 * Builds the account screen in Compose from the account view model's LiveData, flows and paging
 * data, stacking a background card, the scrolling content grid, a navigation bar and an optional
 * floating window in one Box. Scrolling of the grid drives a derived translationY that both the
 * loyalty card model and the navigation bar receive. constructorNumber is shared between the
 * refresh model, the background and the bar. The assembled section list is copied into
 * vm.accountItems and the grid state into vm.gridState on each recomposition.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.raldeno.accountslice.R
import com.raldeno.accountslice.meTabBadgeManager
import com.raldeno.accountslice.models.ContentReminderManager
import com.raldeno.accountslice.models.ItemDivider
import com.raldeno.accountslice.models.LoyaltyCard
import com.raldeno.accountslice.models.MeRecommendation
import com.raldeno.accountslice.models.Order
import com.raldeno.accountslice.models.QuickSetting
import com.raldeno.accountslice.models.SocialCommerce
import com.raldeno.accountslice.models.UserCVWL
import com.raldeno.accountslice.models.Wallet
import com.raldeno.accountslice.models.nonAccessBg
import com.raldeno.accountslice.models.starSkinBg
import com.raldeno.accountslice.models.tintColor
import com.raldeno.accountslice.viewmodels.AccountViewModel
import com.raldeno.accountslice.viewmodels.ReferralViewModel
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.utils.ListState
import com.raldeno.pandakit.utils.rememberAndSaveLazyGridState
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel

/**
 * Converted from pixels once, when the file's top-level values are first initialized.
 */
val NAVIGATION_BAR_TOP_SPACE = statusBarHeight.px2dp()
/**
 * Adds 44 to the status bar space, so a 24 dp status bar gives a 68 dp bar.
 */
val NAVIGATION_BAR_HEIGHT = NAVIGATION_BAR_TOP_SPACE + 44

@Composable
fun AccountRootView(
    vm: AccountViewModel,
    referralVm: ReferralViewModel,
    wishlistVm: WishlistSharedViewModel,
    promoStyle: () -> GradientSpanStyle,
    contentReminderManager: ContentReminderManager,
    navigationBarActions: AccountNavigationBarActions,
    actions: AccountContentItemActions,
    isVisible: Boolean,
) {
    // Each observeAsState recomposes this view when its LiveData emits, and reads null until the
    // first value arrives.
    val loyaltyCard = vm
        .loyaltyCard
        .observeAsState()
    val operationMessages = vm
        .accessOperationMessages
        .observeAsState()
    val bannerItems = vm
        .recommendationFlow
        .collectAsLazyPagingItems()
    val unitEvent = vm
        .unitEvent
        .observeAsState()

    // Rebuilt on every recomposition: the credit item always comes first, and the coupon item is
    // added only under a Simplified Chinese locale.
    val headItems = mutableListOf<Wallet.HeadItem>().apply {
        add(Wallet.HeadItem(vm.creditHeadItem))
        if (LocaleUtil.isSimplifiedChinese) {
            add(
                Wallet.HeadItem(
                    vm.couponHeadItem,
                    Wallet.HeadItem.Type.COUPON
                )
            )
        }
    }

    val orderReviewInfo = vm.orderReviewPendingLiveData.observeAsState(false)
    val campaignModel = vm.campaignModel
    // Keyed "account-content" in vm.listStates, and assigned to the view model again on every
    // recomposition.
    val gridState = bannerItems.rememberGridState("account-content", vm.listStates)
    vm.gridState = gridState
    // Only the first item moves the card; once it is scrolled away the card is treated as fully hidden
    val translationY by remember(gridState) {
        derivedStateOf {
            // For example, index 0 with offset 30 gives 30, while index 2 gives Int.MAX_VALUE,
            // which is above any threshold built from yTrans.
            if (gridState.firstVisibleItemIndex != 0) Int.MAX_VALUE else gridState.firstVisibleItemScrollOffset
        }
    }

    // Passed as indicatorOffsetState to the refresh model, and its value is read by
    // LoyaltyCardBGView and the navigation bar.
    val constructorNumber = remember { mutableStateOf(0) }
    val loyaltyCardValue = loyaltyCard.value
    // The card is taller when there are access operation messages to show.
    val cardHeight = if (operationMessages.value.isNullOrEmpty()) 114.dp else 156.dp
    val showMsgBadge = remember {
        mutableStateOf(false)
    }
    val appSkin by vm.appSkinFlow.collectAsStateWithLifecycle()

    // Threshold in pixels: for a 114 dp card it is 94 dp, and at density 3 dp2px gives 282.
    val yTrans = (cardHeight - 20.dp).value.dp2px.toInt()
    val swipeRecyclerViewProps = SwipeUiModel(
        indicatorOffsetState = constructorNumber,
        refreshControlTint = appSkin.tintColor(loyaltyCardValue?.backgroundColor ?: fill1),
        isRefreshing = vm.claimResult.observeAsState().value?.peekContent() is Result.Loading,
        onRefresh = { vm.onRefresh() },
    )

    // The wallet shows both banner rows, an absent row as an empty one.
    val walletBanners = remember {
        // For example, a null value yields two empty lists, and a pair with only a first row
        // yields that row and an empty second one.
        derivedStateOf { vm.bannerItems.value.let { (it?.first.orEmpty()) to (it?.second.orEmpty()) } }
    }
    // The order of the add calls sets the order of itemModels handed to the grid.
    val accountContentViewModel = buildList {
        add(
            LoyaltyCard(
                cardModel = loyaltyCard.value,
                isVideoAvailableState = vm.accessVideoDownloaded,
                accessMessages = operationMessages.value,
                nonAccessRewards = vm.rewardItems.value,
                translationY = translationY,
                thresholdValue = yTrans,
                hasNonAccessVideo = vm.isContentReady(),
                nonAccessRewardIndex = remember { mutableStateOf(0) }
            )
        )
        val reminderStates = contentReminderManager.reminderStates
        add(
            UserCVWL(
                isVisible = showMsgBadge.value,
                reminderStates = reminderStates,
                animationStates = reminderStates.keys.associateWith {
                    remember { mutableStateOf(false) }
                },
            )
        )
        add(ItemDivider)
        add(
            Order(
                waitingCommentState = orderReviewInfo,
                items = vm.orderItems.value?.map { Order.OrderStatusItem.createFromOrderItem(it) })
        )
        add(ItemDivider)
        // The campaign section and its trailing divider appear only when the campaign model holds
        // a value.
        campaignModel.value?.let {
            add(it)
            add(ItemDivider)
        }
        add(Wallet(headItems, walletBanners, referralVm.promotionValueState))
        // Null and false both add nothing, and only true adds the divider and the social commerce
        // section.
        vm.affiliateEnabledLiveData.observeAsState().value?.let {
            if (it) {
                add(ItemDivider)
                add(SocialCommerce(vm.socialCommerceTitle))
            }
        }
        add(ItemDivider)
        add(QuickSetting())
        // Products stay empty, and the recommendations reach the grid separately through
        // bannerItems.
        add(
            MeRecommendation(
                title = localizedString(R.string.account_me_recommendation),
                products = emptyList()
            )
        )
    }
    // Clearing first makes the view model's list match this composition's sections instead of
    // accumulating them.
    vm.accountItems.clear()
    vm.accountItems.addAll(accountContentViewModel)

    val floatingWindow = vm.floatingWindowState.value
    // A skin brush or drawable takes precedence, and the card's gradient and the access_bg_mask
    // drawable are the fallbacks.
    val (backgroundBrush, backgroundResId) = appSkin.starSkinBg
    val brush = backgroundBrush ?: loyaltyCardValue?.getGradientColors()
    Box(modifier = Modifier.fillMaxSize()) {
        // The first argument is true only when a card value exists and its accessUser flag is
        // true.
        LoyaltyCardBGView(
            loyaltyCardValue?.accessUser == true,
            brush,
            constructorNumber.value,
            cardHeight,
            backgroundResId ?: R.drawable.access_bg_mask,
            appSkin.nonAccessBg
        )
        AccountContentView(
            itemModels = accountContentViewModel,
            isCVWLViewVisible = showMsgBadge,
            listState = gridState,
            swipeUiModel = swipeRecyclerViewProps,
            recommendations = bannerItems,
            actions = actions,
            wishlistFlow = wishlistVm.wishListProductIds,
            promoStyle = promoStyle,
            onBubbleDismiss = wishlistVm::touchBubble,
            updateItemInWishList = { isAdded, productDetail ->
                productDetail.productSummary?.let {
                    // A missing product id is sent as an empty string, and nothing is sent when
                    // productSummary is null.
                    wishlistVm.updateWishList(
                        it.productId.orEmpty(),
                        it.merchantId,
                        isAdded,
                        productDetail.productSummary?.price
                    )
                }
            },
            isBubbleHidden = vm.isFetching(),
            wishListBubble = wishlistVm.bubbleState.value,
            isOverlayShown = isVisible
        )

        // A signed-in user without a username counts here; no user at all does not
        val user = accountRepo.user
        val isGuest = if (user != null) user.username.isNullOrBlank() else false
        AccountNavigationBar(
            uiModel = NavigationBarUIModel(
                isGuest,
                loyaltyCardValue?.spendLevel,
                translationY,
                yTrans,
                constructorNumber.value,
                swipeRecyclerViewProps.isRefreshing,
                meTabBadgeManager.unreadMsgCount.observeAsState().value
                    ?: 0,
                isVisible,
                appSkin
            ),
            actions = navigationBarActions
        )
        // The floating window is drawn last, so it sits above the other layers at the bottom end.
        floatingWindow?.let {
            Box(
                modifier = Modifier.align(Alignment.BottomEnd).padding(
                    bottom = spacing_M + spacing_S
                )
            ) {
                FloatingWindowView(it, actions)
            }
        }

        // Scroll back to the top when a new, unhandled event arrives
        LaunchedEffect(unitEvent.value) {
            // getContentIfNotHandled is called inside the second check, so the scroll runs only
            // when this call is the one that takes the event's content.
            unitEvent.value?.takeIf { !it.handled }?.takeIf {
                unitEvent.value?.getContentIfNotHandled() != null
            }?.apply {
                gridState.scrollToItem(0)
            }
        }
    }
}

/**
 * Returns a grid state that starts from the position saved under key in savedMap.
 */
@Composable
fun <T : Any> LazyPagingItems<T>.rememberGridState(
    key: String,
    savedMap: MutableMap<String, ListState>
): LazyGridState = if (itemCount == 0) {
    // While there are no paging items, the state is remembered per LazyPagingItems instance and
    // starts at the saved index and offset, or at 0 and 0 when there is no entry for key.
    remember(this) {
        val listState = savedMap[key]
        LazyGridState(
            listState?.index ?: 0,
            listState?.scrollOffset ?: 0
        )
    }
} else {
    // Once items exist, saving and restoring under the same key is handled by
    // rememberAndSaveLazyGridState, so going from zero items to some switches to that state.
    rememberAndSaveLazyGridState(key, savedMap)
}
