package com.raldeno.checkoutslice.analytics

/**
 * The pointcuts of OrderConfirmationFragmentAspect: the order confirmation page, its view model
 * and its rebate list, at the methods that mark each tracked moment.
 */
internal object JoinPointDefinition {
    private const val PAGE = "com.raldeno.checkoutslice.fragments.OrderConfirmationFragment"
    private const val MODEL = "com.raldeno.checkoutslice.viewmodels.OrderConfirmationViewModel"

    const val ON_ORDER_CONFIRMATION_CREATED = "execution(* $PAGE.onCreate(..))"
    const val ON_CLICK_LIVE_CHAT = "execution(* $PAGE.trackExit())"
    const val ON_HOMEPAGE_CLICK = "execution(* $PAGE.trackView())"
    const val ON_CLAIM_REWARD = "execution(* $MODEL.claimReward())"
    const val ON_COUPON_RELOAD = "execution(* $MODEL.trackRebateListShown())"
    const val ON_REWARD_CLICK = "execution(* $MODEL.analytics_onShoppingRebateItemInteracted(..)) && args(shoppingRebateItem)"
    const val ON_ITEM_POSITION_BIND =
        "execution(* com.raldeno.checkoutslice.views.ShoppingRebateViewKt.analytics_onShoppingRebateImpressed(..)) && args(map)"
    const val ON_ORDER_UPDATES_TOGGLE =
        "execution(* com.raldeno.pandakit.repos.OrderUpdatesSubscriptionAdapter.updateSubscriptionOfOrderUpdates(..)) && this($MODEL) && args(isChecked)"
}
