package com.raldeno.accountslice.views.newme

import com.raldeno.accountslice.models.AccessOperationMessage
import com.raldeno.accountslice.models.Campaign
import com.raldeno.accountslice.models.RewardItemModel
import com.raldeno.accountslice.models.SocialCommerceItem
import com.raldeno.accountslice.models.UserCVWL
import com.raldeno.accountslice.models.Wallet
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.order.OrderItems
import com.raldeno.appservice.order.OrderType
import com.raldeno.pandakit.recommendation.ProductDetail

/**
 * The callbacks of the Me page's content, implemented by AccountFragment.
 */
interface AccountContentItemActions {

    fun onProductImpressed(index : Int, product : ProductDetail)

    fun onRewardItemClicked(item : RewardItemModel)

    /**
     * Nothing in the Me page calls this, onCouponsClicked or onViewAllClicked; they do nothing by default.
     */
    fun onBannerDismissed() {}

    fun onCouponsClicked() {}

    fun onWalletClicked()

    fun onTabSelected(index : Int)

    fun onOperationMessageClicked(messageModel : AccessOperationMessage)

    /**
     * Called when the grid reaches its end; the recommendations page in by themselves, so nothing
     * more is needed by default.
     */
    fun onSeeMoreClicked() {}

    fun onFavouritesClicked()

    fun onWalletBannerClicked(item : Wallet.BannerItem)

    fun onSocialCommerceItemClicked(item : SocialCommerceItem)

    fun onSpendLevelClicked(spendLevel : SpendLevel)

    fun onOrderItemClicked(item : OrderItems.Item)

    fun onCarouselClosed()

    fun onWalletHeadClicked(headItem : Wallet.HeadItem)

    fun onOrderItemImpressed(item : OrderItems.Item)

    fun onCampaignItemClicked(item : Campaign.Item)

    fun onLinkClicked(link : String)

    fun onListItemImpressed(index : Int)

    fun onViewAllClicked() {}

    fun onLoadMoreClicked()

    /**
     * A call with no argument passes null. Overrides inherit this default and cannot declare their
     * own.
     */
    fun onOrderClick(type : OrderType? = null)

    fun onUserCvwlTypeSelected(type : UserCVWL.Type)

    fun onClickLiveChat()

    fun onClickChooseLanguage()

    fun onClickChooseCountry()

    /**
     * This and the next two have empty bodies, so implementers may skip them and the calls do
     * nothing. Every other member must be implemented.
     */
    fun onOperationMessageImpressed(index : Int) {}

    fun onWalletCarouselItemImpressed(index : Int) {}

    fun onWalletCarouselItemInteracted() {}

}
