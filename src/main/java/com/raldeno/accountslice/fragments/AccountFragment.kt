/*
 * Runs the account tab screen: it hosts a Compose AccountRootView and turns its user actions into
 * navigation, view-model calls or empty tracking hooks that AccountFragmentAspect handles. The
 * fragment passes itself to AccountRootView as both the content-item and the navigation-bar action
 * handler. Four view models hold the screen state, and one-shot LiveData events from
 * AccountViewModel come back through observerResult as login prompts, toasts or navigation. On
 * each view creation the steps run in order: inflate the binding, set the Compose content, start
 * the data loads, then register the observers.
 */
package com.raldeno.accountslice.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.accountslice.R
import com.raldeno.accountslice.analytics.AccountFragmentAspect
import com.raldeno.accountslice.databinding.FragmentAccountBinding
import com.raldeno.accountslice.fragments.country.CountryListFragmentArgs
import com.raldeno.accountslice.models.AccessMessageModel
import com.raldeno.accountslice.models.AccessOperationMessage
import com.raldeno.accountslice.models.Campaign
import com.raldeno.accountslice.models.ContentReminderManager
import com.raldeno.accountslice.models.RewardItemModel
import com.raldeno.accountslice.models.SocialCommerceItem
import com.raldeno.accountslice.models.UserCVWL
import com.raldeno.accountslice.models.Wallet
import com.raldeno.accountslice.models.hasLoggedIn
import com.raldeno.accountslice.viewmodels.AccountViewModel
import com.raldeno.accountslice.viewmodels.ReferralViewModel
import com.raldeno.accountslice.viewmodels.toOrderListParameter
import com.raldeno.accountslice.views.newme.AccountContentItemActions
import com.raldeno.accountslice.views.newme.AccountNavigationBarActions
import com.raldeno.accountslice.views.newme.AccountRootView
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.bubble.Bubble
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.appkit.utils.setPresentationStyle
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.order.OrderItems
import com.raldeno.appservice.order.OrderType
import com.raldeno.pandakit.analytics.LoginOccasion
import com.raldeno.pandakit.content.models.isAvailable
import com.raldeno.pandakit.content.models.openAccessVideoPage
import com.raldeno.pandakit.fragments.openPandaWeb
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import com.raldeno.pandakit.inappmessage.InAppMessagePageAspect
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.navigations.FittingFeedbackParameter
import com.raldeno.pandakit.navigations.OrderDetailParameter
import com.raldeno.pandakit.navigations.OrderListParameter
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.RecentlyViewedParameter
import com.raldeno.pandakit.navigations.SpendLevelParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.repos.willShowOnboarding
import com.raldeno.pandakit.ui.DoubleBackPressToExit
import com.raldeno.pandakit.uimodel.isInAccessOnboarding
import com.raldeno.pandakit.utils.BubbleProvider
import com.raldeno.pandakit.utils.StatusBar
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.pandakit.utils.hasBirthday
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.meTabData
import com.raldeno.pandakit.utils.navigateEnsureLogin
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Marks the fragment with the in-app message page name "mepage".
 */
@InAppMessagePage(
    name = "mepage"
)
/**
 * Implementing both action interfaces lets initView hand this same instance to AccountRootView
 * twice. BubbleProvider supplies the showBubble and hideBubble calls used by showMenu and
 * dismissBubble.
 */
class AccountFragment : BaseFragment<FragmentAccountBinding>(),
    AccountContentItemActions,
    AccountNavigationBarActions,
    DoubleBackPressToExit,
    StatusBar,
    BubbleProvider {

    /**
     * The viewModel() state is scoped to this fragment. sharedViewModel() and activityViewModel()
     * below are scoped to the host activity, so wishlist and promo state is shared with other
     * fragments of that activity.
     */
    val accountViewModel: AccountViewModel by viewModel()
    private val referralViewModel: ReferralViewModel by viewModel()
    private val wishlistViewModel: WishlistSharedViewModel by sharedViewModel()
    private val promoViewModel: PromoSharedViewModel by activityViewModel()

    var statusBarHidden: Boolean = false
    override fun isStatusBarOverridden(): Boolean = true

    override fun isBottomNavVisible(): Boolean = true

    /**
     * The bubble is posted to the root's message queue so it runs after the current layout pass,
     * when the anchor has a measured position.
     */
    override fun showMenu(anchor: View) {
        val layout = binding.root
        layout.post {
            showBubble(
                anchor,
                layout,
                localizedString(R.string.pandakit_star_reskin_mepage_tooltip),
                gravity = Bubble.Gravity.BOTTOM
            )
        }
    }

    /**
     * Holds the bubble state that BubbleProvider needs.
     */
    override var bubble: Bubble? = null

    fun dismissBubble() {
        hideBubble()
    }

    override fun onWalletClicked() {
        // AccountFragmentAspect tracks the video click after this method.
        openAccessVideo()
    }

    override fun onRefresh() {
        accountViewModel.openInAppMessageCenter()
    }

    val doubleBackPressEnabled: Boolean = true

    override fun onFavouritesClicked() {
        super<AccountContentItemActions>.onWalletCarouselItemInteracted()
    }

    /**
     * Worked cases: a logged-out user triggers requestLogin, and AccountViewModel's
     * loginRequestLiveData then opens the login. A logged-in user with a level goes to
     * onSpendLevelClicked. A logged-in user without a level goes to the non-access login flow only
     * when isNotNonAccessUser() is false; otherwise nothing happens.
     */
    override fun showSpendLevel(spendLevel: SpendLevel?) {
        if (hasLoggedIn) {
            if (spendLevel != null) {
                onSpendLevelClicked(spendLevel)
            } else if (!accountViewModel.isNotNonAccessUser()) {
                onNonAccessEnsureLoginAction()
            }
        } else {
            accountViewModel.requestLogin()
        }
    }

    /**
     * In each branch the tracking hook runs before the navigation. When access content is
     * available the native video dashboard opens with the view model's video model. Otherwise the
     * dashboard page name is opened with a SpendLevelParameter.
     */
    override fun onSpendLevelClicked(spendLevel: SpendLevel) {
        if (accountViewModel.isContentAvailable()) {
            trackAccessDashboardSpend()
            openAccessVideoPage(
                getPageName(R.string.page_access_dashboard),
                accessVideoModel = accountViewModel.getAccessVideo()
            )
        } else {
            trackWebAccessDashboard()
            navigate(getPageName(R.string.page_access_dashboard), SpendLevelParameter(spendLevel))
        }
    }

    override fun onOrderItemClicked(item: OrderItems.Item) {
        // A null orderId skips navigation; AccountFragmentAspect still tracks the click.
        item.orderId?.let { orderId ->
            navigate(
                getPageName(R.string.page_order_detail),
                OrderDetailParameter(
                    orderId = orderId,
                    anchorItemId = item.id
                )
            )
        }
    }

    override fun onOrderItemImpressed(item: OrderItems.Item) {
        navigate(
            getPageName(R.string.page_fitting_feedback),
            FittingFeedbackParameter(itemId = item.id)
        )
    }

    /**
     * WAITING_COMMENT opens the fitting-feedback page through navigateEnsureLogin, with its query
     * stripped. Every other type, including null, is converted by toOrderListParameter and handed
     * to the view model. The view model's orderListLiveData then reaches the observer in
     * observerResult, which navigates to the order list.
     */
    override fun onOrderClick(type: OrderType?) {
        if (type == OrderType.WAITING_COMMENT) {
            navigator.navigateEnsureLogin(
                Uri.parse(localizedString(R.string.page_fitting_feedback)).buildUpon().clearQuery()
                    .build()
            )
        } else {
            accountViewModel.openOrderList(type.toOrderListParameter)
        }
    }

    override fun onListItemImpressed(index: Int) {
        // AccountFragmentAspect records the index after this method.
        super<AccountContentItemActions>.onOperationMessageImpressed(index)
    }

    /**
     * A redeemable AccessMessageModel only subscribes the benefit and returns. Any other message
     * opens its deeplink, except a birthday-capture message when hasBirthday is already true. For
     * example, a birthday-capture message for a user without a birthday still opens its link. A
     * null deeplink opens nothing. openDeepLink is the tracking hook and runs before
     * Navigator.openUri.
     */
    override fun onOperationMessageClicked(item: AccessOperationMessage) {
        if (item is AccessMessageModel && item.isRedeemable()) {
            accountViewModel.subscribeBenefit(item)
            return
        }
        if (item !is AccessMessageModel || !item.isBirthdayCapture() || !hasBirthday) {
            item.deeplink?.let {
                Uri.parse(it).also { uri ->
                    openDeepLink(uri, item.message)
                    Navigator.openUri(uri)
                }
            }
        }
    }

    override fun onProductImpressed(index: Int, product: ProductDetail) {
        product.productSummary?.productId?.also {
            navigate(getPageName(R.string.page_product_detail), ProductDetailParameter(it))
        }
    }

    /**
     * Video items are always tracked but open the video only when it is available. Non-video items
     * go through the non-access login flow, which can open the item's own link.
     */
    override fun onRewardItemClicked(item: RewardItemModel) {
        if (item.isVideo) {
            analytics_onNonAccessCardClick(item)
            if (accountViewModel.getAccessVideo().isAvailable()) {
                openAccessVideo()
            }
        } else {
            onNonAccessEnsureLoginAction(item)
        }
    }

    fun onRewardClaimed() {
        // Tracked by AccountFragmentAspect
    }

    override fun onCarouselClosed() {
        onNonAccessEnsureLoginAction()
    }

    override fun onClickChooseLanguage() {
        navigate(R.id.switchLanguageFragment)
    }

    override fun onClickLiveChat() {
        LiveChatManager.startChat(LiveChatEntranceEnum.ME_CONTACT_US)
    }

    /**
     * The country list receives OPERATION_TYPE as its argument.
     */
    override fun onClickChooseCountry() {
        navigate(R.id.countryListFragment, CountryListFragmentArgs(OPERATION_TYPE).toBundle())
    }

    /**
     * A null or blank link skips both the tracking hook and the navigation, so only usable banners
     * are counted.
     */
    override fun onWalletBannerClicked(item: Wallet.BannerItem) {
        item.link?.takeIf { it.isNotBlank() }?.also { deepLink ->
            analytics_onWalletBannerViewClick(item)
            Uri.parse(deepLink).also { uri ->
                Navigator.openUri(uri)
            }
        }
    }

    /**
     * The tracking hook runs for every head type. Only CREDIT and COUPON navigate, each to a
     * login-ensured page with its query cleared.
     */
    override fun onWalletHeadClicked(headItem: Wallet.HeadItem) {
        analytics_onWalletItemViewClick(headItem)
        when (headItem.type) {
            Wallet.HeadItem.Type.CREDIT -> {
                navigator.navigateEnsureLogin(
                    Uri.parse(localizedString(R.string.page_credit_wallet)).buildUpon().clearQuery()
                        .build()
                )
            }

            Wallet.HeadItem.Type.COUPON -> {
                navigator.navigateEnsureLogin(
                    Uri.parse(localizedString(R.string.page_coupon_center)).buildUpon().clearQuery()
                        .build()
                )
            }

            else -> {}
        }
    }

    override fun onTabSelected(index: Int) {
        // AccountFragmentAspect records the index after this method.
        super<AccountContentItemActions>.onWalletCarouselItemImpressed(index)
    }

    /**
     * COLLECTION is delegated to the view model, while the other types navigate directly.
     */
    override fun onUserCvwlTypeSelected(type: UserCVWL.Type) {
        when (type) {
            UserCVWL.Type.COLLECTION -> accountViewModel.clickCollect()
            UserCVWL.Type.HISTORY -> {
                // The parameter is serialised to JSON with moshi and substituted for the
                // "{params}" placeholder in the localized page uri. If the string has no
                // placeholder, the page uri is used unchanged.
                val parameter = RecentlyViewedParameter(true)
                val pageUri = localizedString(R.string.page_recently_viewed)
                val json = moshi.adapter(RecentlyViewedParameter::class.java).toJson(parameter)
                // Fall back to the bare page uri when the parameterised one cannot be parsed.
                val uri = Uri.parse(pageUri.replace("{params}", json))
                    ?: Uri.parse(localizedString(R.string.page_recently_viewed)).buildUpon().clearQuery()
                        .build()
                Navigator.openUri(uri)
            }

            UserCVWL.Type.WISH_LIST -> {
                // The wishlist bubble is finished on the shared view model before leaving, so the
                // state is updated for the activity's other screens.
                wishlistViewModel.finishBubble()
                navigate(getPageName(R.string.page_wishlist))
            }

            UserCVWL.Type.LIKES -> {
                navigate(getPageName(R.string.page_discovery_liked_list))
            }
        }
    }

    override fun onSocialCommerceItemClicked(item: SocialCommerceItem) {
        // Items not listed here do not navigate; AccountFragmentAspect still tracks the click.
        when (item) {
            SocialCommerceItem.AFFILIATE_PLAN -> {
                navigator.openPandaWeb(WebUriUtil.socialPartnerUri)
            }

            SocialCommerceItem.AFFILIATE_COUPON -> {
                navigate(R.id.socialCommerceCouponFragment)
            }

            SocialCommerceItem.AFFILIATE_INCOME -> {
                navigator.openPandaWeb(WebUriUtil.commissionUri)
            }

            else -> {}
        }
        item.link
    }

    override fun onCampaignItemClicked(item: Campaign.Item) {
        item.link?.let {
            Uri.parse(it).also { uri ->
                Navigator.openUri(uri)
            }
        }
    }

    /**
     * A null args value becomes an empty Bundle, so the navigator always receives a non-null
     * bundle.
     */
    private fun navigate(destinationId: Int, args: Bundle? = null) {
        navigator.navigate(destinationId, args = args ?: Bundle())
    }

    /**
     * The parameter is forwarded only when it implements Parameterized. Any other value, including
     * null, navigates to the bare uri.
     */
    private fun navigate(uri: String, parameter: Any? = null) {
        (parameter as? Parameterized)?.let { navigator.navigate(uri, it) } ?: navigator.navigate(uri)
    }

    override fun onSignOut() {
        navigate(R.id.settingFragment)
    }

    /**
     * A user with a null or blank username is sent to login with the NON_ACCESS_LANDING occasion,
     * and the trailing lambda decides where to go afterwards. A user with a username is tracked
     * and sent straight to the non-access page. The reward item is used only for its link and for
     * tracking; null is allowed and falls back to the dashboard.
     */
    fun onNonAccessEnsureLoginAction(rewardItem: RewardItemModel? = null) {
        if (accountRepo.user?.username.isNullOrBlank()) {
            navigator.login(
                loginOccasion = LoginOccasion.NON_ACCESS_LANDING
            ) {
                // Access users go toward the reward link or the access dashboard, and everyone
                // else goes to the non-access page.
                if (accountRepo.user.isAccessUser) {
                    (rewardItem?.link).takeUnless { it.isNullOrBlank() }.also {
                        // While onboarding is pending or in progress nothing is opened, so neither
                        // the link nor the dashboard competes with the onboarding screens.
                        if (!willShowOnboarding && !isInAccessOnboarding) {
                            if (!it.isNullOrBlank()) {
                                Uri.parse(it).also { uri ->
                                    Navigator.openUri(uri)
                                }
                            } else {
                                Uri.parse(localizedString(R.string.page_access_dashboard))
                                    .buildUpon()
                                    .clearQuery()
                                    .build()
                                    .also { uri ->
                                        Navigator.openUri(uri)
                                    }
                            }
                        }
                    }
                } else {
                    navigator.navigate(
                        getPageName(R.string.page_non_access)
                    )
                }
            }
        } else {
            analytics_onNonAccessCardClick(rewardItem)
            navigator.navigate(
                getPageName(
                    R.string.page_non_access
                )
            )
        }
    }

    /**
     * Shared by onWalletClicked and onRewardItemClicked. Both use the view model's current access
     * video model.
     */
    fun openAccessVideo() {
        openAccessVideoPage(accessVideoModel = accountViewModel.getAccessVideo())
    }

    fun openDeepLink(uri: Uri, description: String?) {
        // Tracked by AccountFragmentAspect
    }

    fun trackWebAccessDashboard() {
        // Tracked by AccountFragmentAspect
    }

    fun trackAccessDashboardSpend() {
        // Tracked by AccountFragmentAspect
    }

    fun analytics_onNonAccessCardClick(item: RewardItemModel?) {
        // Tracked by AccountFragmentAspect
    }

    fun analytics_onWalletItemViewClick(headItem: Wallet.HeadItem) {
        // Tracked by AccountFragmentAspect
    }

    fun analytics_onWalletBannerViewClick(item: Wallet.BannerItem) {
        // Tracked by AccountFragmentAspect
    }

    override fun onLoadMoreClicked() {
        accountViewModel.dismissFloatingWindow()
    }

    override fun onLinkClicked(link: String) {
        // AccountFragmentAspect tracks the floating window as opened after this method.
        Uri.parse(link).also { uri ->
            Navigator.openUri(uri)
        }
    }

    /**
     * Called once per view creation from onViewCreated, so returning to the tab with a new view
     * fetches order summaries and the floating window again.
     */
    fun loadAccountData() {
        accountViewModel.fetchOrderSummaries()
        accountViewModel.fetchFloatingWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // AccountFragmentAspect tracks the page view after this method.
        super.onCreate(savedInstanceState)
    }

    /**
     * The binding is inflated with attachToRoot false, which leaves attaching it to the container
     * to the fragment framework. The view returned is whatever BaseFragment gives back after the
     * binding is set.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAccountBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The observers are registered after the loads start. LiveData delivers its latest value to a
     * new active observer, so results posted in the meantime still arrive, and EventObserver
     * handles each event once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadAccountData()
        observerResult()
    }

    /**
     * promoStyle is collected lifecycle-aware and passed as a lambda, so AccountRootView reads the
     * current value when it needs it. shouldShowStarBubble() is evaluated when this content block
     * composes.
     */
    fun initView() {
        binding.composeView.setContent {
            val promoStyle by promoViewModel.style.collectAsStateWithLifecycle()
            AccountRootView(
                accountViewModel,
                referralViewModel,
                wishlistViewModel,
                { promoStyle },
                ContentReminderManager,
                this@AccountFragment,
                this@AccountFragment,
                accountViewModel.shouldShowStarBubble()
            )
        }
        // Runs right after the content is set, before loadAccountData starts its fetches.
        accountViewModel.handleAfterLogin()

        // Reselecting a bottom-navigation item posts a unit event only while this fragment is the
        // top fragment, so reselects on other tabs are ignored.
        Navigator.getBottomNavView()?.setOnItemReselectedListener {
            if (Navigator.getTopFragment() == this@AccountFragment) {
                accountViewModel.unitEvent.postValue(Event(Unit))
            }
        }
    }

    fun observerResult() {
        // A true payload logs in with the ME_PAGE occasion, and false passes a null occasion.
        accountViewModel.loginRequestLiveData.observe(viewLifecycleOwner, EventObserver {
            navigator.login(loginOccasion = if (it) LoginOccasion.ME_PAGE else null)
        })
        accountViewModel.orderListLiveData.observe(viewLifecycleOwner, EventObserver {
            navigate(
                getPageName(R.string.page_order_list), OrderListParameter(it)
            )
        })
        // Only a failed claim produces feedback, an error toast with the failure message. Other
        // results are ignored here.
        accountViewModel.claimResult.observe(viewLifecycleOwner, EventObserver {
            if (it is Result.Failure) {
                showToast(it.message, R.drawable.ic_error_alert)
            }
        })
        // A successful redeem shows the localized success toast and then calls the onRewardClaimed
        // tracking hook. A failure shows its message, and any other result does nothing.
        accountViewModel.redeemResultLiveData.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is Result.Success -> {
                    showToast(
                        localizedString(R.string.pandakit_claimsuccess_tip),
                        R.drawable.ic_tick_circle
                    )
                    onRewardClaimed()
                }

                is Result.Failure -> {
                    showToast(it.message, R.drawable.ic_error_alert)
                }

                else -> Unit
            }
        })
        accountViewModel.messageCenterLiveData.observe(viewLifecycleOwner, EventObserver {
            navigate(R.id.inAppMessageCenterFragment)
        })
        // meTabData is observed through the same one-shot EventObserver. Only a true value
        // refreshes the affiliate data.
        meTabData.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                accountViewModel.refreshAffiliate()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Fullscreen presentation is applied on every start, so it is restored after another
        // screen changes it.
        setPresentationStyle(PresentationStyle(isFullscreen = true))
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so ContentReminderManager is kept up to date after each return to
        // the screen.
        ContentReminderManager.maintainAllExposeItems()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with isStatusBarOverridden returning true: the status bar is reverted when the
        // fragment stops.
        revertStatusBarIfRequired(this)
    }

    companion object {
        /**
         * The value is passed as-is as the country list's operation type.
         */
        private const val OPERATION_TYPE = "CHANGE_COUNTY"
    }
}
