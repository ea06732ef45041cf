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
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@InAppMessagePage(
    name = "mepage"
)
class AccountFragment : BaseFragment<FragmentAccountBinding>(),
    AccountContentItemActions,
    AccountNavigationBarActions,
    DoubleBackPressToExit,
    StatusBar,
    BubbleProvider {

    val accountViewModel: AccountViewModel by viewModel()
    private val referralViewModel: ReferralViewModel by viewModel()
    private val wishlistViewModel: WishlistSharedViewModel by sharedViewModel()
    private val promoViewModel: PromoSharedViewModel by activityViewModel()

    override var statusBarHidden: Boolean = false
    /**
     * Returning true pairs with revertStatusBarIfRequired in onStop, which restores the status bar
     * when the page leaves.
     */
    override fun isStatusBarOverridden(): Boolean = true

    override fun onStarBubbleTrigger(anchor: View) {
        val layout = binding.root
        // The bubble is posted so it is shown after the current layout pass, once the anchor has
        // its size and position.
        layout.post {
            showBubble(
                anchor,
                layout,
                localizedString(R.string.pandakit_star_reskin_mepage_tooltip),
                gravity = Bubble.Gravity.BOTTOM
            )
        }
    }

    override var bubble: Bubble? = null

    override fun dismissBubble() {
        hideBubble()
    }

    override fun onSeeMoreClicked() {
        // The analytics call sits in finally, so it fires even if opening the video throws; the
        // exception still propagates.
        try {
            openAccessVideo()
        } finally {
            AccountFragmentAspect.aspectOf().trackVideoAccessClick()
        }
    }

    override fun onRefresh() {
        accountViewModel.openInAppMessageCenter()
    }

    override val doubleBackPressEnabled: Boolean = true

    override fun onWalletCarouselItemInteracted() {
        try {
            // The interface's default handling runs first, and the wallet is marked impressed even
            // if it throws.
            super<AccountContentItemActions>.onWalletCarouselItemInteracted()
        } finally {
            AccountFragmentAspect.aspectOf().markWalletImpressed()
        }
    }

    override fun onAccessTierClick(spendLevel: SpendLevel?) {
        // Logged-out users are asked to log in. A null spend level leads to the non-access flow
        // only for non-members, and does nothing for access members.
        if (hasLoggedIn) {
            if (spendLevel != null) {
                onSpendLevelClicked(spendLevel)
            } else if (!accountViewModel.isAccessMember) {
                onNonAccessEnsureLoginAction()
            }
        } else {
            accountViewModel.requestLogin()
        }
    }

    override fun onSpendLevelClicked(spendLevel: SpendLevel) {
        // When access content is available the video page opens; otherwise the web dashboard opens
        // with the spend level.
        if (accountViewModel.isContentAvailable()) {
            trackAccessDashboardSpend()
            openAccessVideoPage(
                getPageName(R.string.page_access_dashboard),
                accessVideo = accountViewModel.accessVideo
            )
        } else {
            trackWebAccessDashboard()
            navigate(getPageName(R.string.page_access_dashboard), SpendLevelParameter(spendLevel))
        }
    }

    override fun onOrderStatusClick(item: OrderItems.Item) {
        // The join point is built before the try, so the tracker receives the clicked item even
        // when navigation throws.
        val point = Factory.makeJP(orderStatusClickJoinPoint, this, this, item)
        try {
            // A null orderId skips navigation, but the finally block still tracks the click.
            item.orderId?.let { orderId ->
                navigate(
                    getPageName(R.string.page_order_detail),
                    OrderDetailParameter(
                        orderId = orderId,
                        orderItemId = item.id
                    )
                )
            }
        } finally {
            AccountFragmentAspect.aspectOf().trackOrderDetailClick(point, item)
        }
    }

    override fun onOrderCommentClick(item: OrderItems.Item) {
        val point = Factory.makeJP(orderCommentClickJoinPoint, this, this, item)
        try {
            navigate(
                getPageName(R.string.page_fitting_feedback),
                FittingFeedbackParameter(orderItemId = item.id)
            )
        } finally {
            AccountFragmentAspect.aspectOf().trackOrderFeedbackClick(point, item)
        }
    }

    override fun onOrderClick(type: OrderType?) {
        val point = Factory.makeJP(orderClickJoinPoint, this, this, type)
        try {
            // Waiting-comment orders open the fitting feedback page with its query cleared. Every
            // other type, including null, is mapped through toOrderListParameter.
            if (type == OrderType.WAITING_COMMENT) {
                navigator.navigateEnsureLogin(
                    Uri.parse(localizedString(R.string.page_fitting_feedback)).buildUpon().clearQuery()
                        .build()
                )
            } else {
                accountViewModel.openOrderList(type.toOrderListParameter)
            }
        } finally {
            AccountFragmentAspect.aspectOf().trackOrderTypeClick(point, type)
        }
    }

    override fun onOperationMessageImpressed(index: Int) {
        try {
            // The index is recorded in finally, so it is kept even if the default handling throws.
            super<AccountContentItemActions>.onOperationMessageImpressed(index)
        } finally {
            AccountFragmentAspect.aspectOf().recordAccessIndex(index)
        }
    }

    override fun onListItemClicked(item: AccessOperationMessage) {
        // Redeemable access messages are subscribed and return early, so their deeplink is never
        // opened.
        if (item is AccessMessageModel && item.isRedeemable()) {
            accountViewModel.subscribeBenefit(item)
            return
        }
        // Birthday-capture messages are skipped only when a birthday is already known. Every other
        // message opens its deeplink, and a null deeplink does nothing.
        if (item !is AccessMessageModel || !item.isBirthdayCapture() || !hasBirthday) {
            item.deeplink?.let {
                Uri.parse(it).also { uri ->
                    openDeepLink(uri, item.message)
                    // openDeepLink only records the click, so tracking always precedes opening the
                    // uri.
                    Navigator.openUri(uri)
                }
            }
        }
    }

    override fun onClickRecommendedProduct(index: Int, product: ProductDetail) {
        // The index is boxed because join point arguments are objects.
        val point = Factory.makeJP(recommendedProductJoinPoint, this, this, Conversions.intObject(index), product)
        try {
            // Without a product summary or resolved id there is no navigation, but the click is
            // still tracked.
            product.productSummary?.resolvedId?.also {
                navigate(getPageName(R.string.page_product_detail), ProductDetailParameter(it))
            }
        } finally {
            AccountFragmentAspect.aspectOf().trackRecommendationClick(point, index, product)
        }
    }

    override fun onRewardItemClick(item: RewardItemModel) {
        // Access-video items are always tracked, but the video opens only when it is available.
        // Other reward items go through the login check.
        if (item.isAccessVideo) {
            analytics_onNonAccessCardClick(item)
            if (accountViewModel.accessVideo.isAvailable()) {
                openAccessVideo()
            }
        } else {
            onNonAccessEnsureLoginAction(item)
        }
    }

    fun onRewardClaimed() {
        AccountFragmentAspect.aspectOf().trackFreeShippingReward()
    }

    override fun onCarouselClosed() {
        onNonAccessEnsureLoginAction()
    }

    override fun onClickChooseLanguage() {
        val point = Factory.makeJP(chooseLanguageJoinPoint, this, this)
        try {
            navigate(R.id.switchLanguageFragment)
        } finally {
            AccountFragmentAspect.aspectOf().trackQuickSettingLanguageClick(point)
        }
    }

    override fun onClickLiveChat() {
        val point = Factory.makeJP(liveChatClickJoinPoint, this, this)
        try {
            LiveChatManager.startChat(LiveChatEntranceEnum.ME_CONTACT_US)
        } finally {
            AccountFragmentAspect.aspectOf().trackLiveChatClick(point)
        }
    }

    override fun onClickChooseCountry() {
        val point = Factory.makeJP(chooseCountryJoinPoint, this, this)
        try {
            // OPERATION_TYPE tells the country list which operation it was opened for.
            navigate(R.id.countryListFragment, CountryListFragmentArgs(OPERATION_TYPE).toBundle())
        } finally {
            AccountFragmentAspect.aspectOf().trackQuickSettingLocationClick(point)
        }
    }

    override fun onWalletBannerClicked(item: Wallet.BannerItem) {
        // Null or blank links are ignored entirely, including the analytics call.
        item.link?.takeIf { it.isNotBlank() }?.also { deepLink ->
            analytics_onWalletBannerViewClick(item)
            Uri.parse(deepLink).also { uri ->
                Navigator.openUri(uri)
            }
        }
    }

    override fun onWalletHeadClicked(headItem: Wallet.HeadItem) {
        analytics_onWalletItemViewClick(headItem)
        // Head item types other than CREDIT and COUPON are tracked but do not navigate.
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

    override fun onWalletCarouselItemImpressed(index: Int) {
        val point = Factory.makeJP(walletCarouselItemImpressedJoinPoint, this, this, Conversions.intObject(index))
        try {
            // The join point and index are recorded even if the default handling throws.
            super<AccountContentItemActions>.onWalletCarouselItemImpressed(index)
        } finally {
            AccountFragmentAspect.aspectOf().recordWalletIndex(point, index)
        }
    }

    override fun onClickCVWL(type: UserCVWL.Type) {
        val point = Factory.makeJP(clickCvwlJoinPoint, this, this, type)
        try {
            when (type) {
                UserCVWL.Type.COLLECTION -> accountViewModel.clickCollect()
                UserCVWL.Type.HISTORY -> {
                    val parameter = RecentlyViewedParameter(true)
                    val pageUri = localizedString(R.string.page_recently_viewed)
                    // The page string holds a {params} placeholder that receives the JSON form of
                    // RecentlyViewedParameter(true). replace leaves the string unchanged if the
                    // placeholder is absent.
                    val json = moshi.adapter(RecentlyViewedParameter::class.java).toJson(parameter)
                    // Fall back to the bare page uri when the parameterised one cannot be parsed.
                    val uri = Uri.parse(pageUri.replace("{params}", json))
                        ?: Uri.parse(localizedString(R.string.page_recently_viewed)).buildUpon().clearQuery()
                            .build()
                    Navigator.openUri(uri)
                }

                UserCVWL.Type.WISH_LIST -> {
                    // The wishlist bubble is finished before leaving the page.
                    wishlistViewModel.finishBubble()
                    navigate(getPageName(R.string.page_wishlist))
                }

                UserCVWL.Type.LIKES -> {
                    navigate(getPageName(R.string.page_discovery_liked_list))
                }
            }
        } finally {
            AccountFragmentAspect.aspectOf().trackCvwlTypeClick(point, type)
        }
    }

    override fun onClickSocialCommerce(item: SocialCommerceItem) {
        val point = Factory.makeJP(socialCommerceClickJoinPoint, this, this, item)
        try {
            // Items not listed here do not navigate, but they are still tracked in finally.
            when (item) {
                SocialCommerceItem.AFFILIATE_PLAN -> {
                    navigator.openPandaWeb(WebUriUtil.affiliatePlanUrl())
                }

                SocialCommerceItem.AFFILIATE_COUPON -> {
                    navigate(R.id.socialCommerceCouponFragment)
                }

                SocialCommerceItem.AFFILIATE_INCOME -> {
                    navigator.openPandaWeb(WebUriUtil.affiliateIncomeUrl())
                }

                else -> {}
            }
            item.link
        } finally {
            AccountFragmentAspect.aspectOf().trackSocialCommerceClick(point, item)
        }
    }

    override fun onCampaignItemClick(item: Campaign.Item) {
        val point = Factory.makeJP(campaignItemClickJoinPoint, this, this, item)
        try {
            item.link?.let {
                Uri.parse(it).also { uri ->
                    Navigator.openUri(uri)
                }
            }
        } finally {
            AccountFragmentAspect.aspectOf().trackCampaignItemClick(point, item)
        }
    }

    /**
     * This overload navigates by destination id with an optional Bundle; the other navigates by
     * page uri with a parameter object.
     */
    private fun navigate(destinationId: Int, args: Bundle? = null) {
        navigator.navigate(destinationId, args = args)
    }

    private fun navigate(uri: String, parameter: Any? = null) {
        navigator.navigate(uri, parameter)
    }

    override fun onSignOut() {
        navigate(R.id.settingFragment)
    }

    /**
     * Without a username (null user or blank name), login runs first with an access check. After
     * login, access users go to the reward link or the access dashboard, and everyone else goes to
     * the non-access page. Users who are already logged in are tracked and sent straight to the
     * non-access page.
     */
    fun onNonAccessEnsureLoginAction(rewardItem: RewardItemModel? = null) {
        if (accountRepo.user?.username.isNullOrBlank()) {
            navigator.login(
                checkAccessUser = true,
                loginOccasion = LoginOccasion.NON_ACCESS_LANDING
            ) {
                if (accountRepo.user.isAccessUser) {
                    (rewardItem?.link).takeUnless { it.isNullOrBlank() }.also {
                        // While onboarding will show or is running, nothing is opened; the
                        // onboarding flow keeps the screen.
                        if (!willShowOnboarding && !isInAccessOnboarding) {
                            if (!it.isNullOrBlank()) {
                                Uri.parse(it).also { uri ->
                                    Navigator.openUri(uri)
                                }
                            } else {
                                // Query parameters of the localized dashboard page are cleared
                                // before it is opened.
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

    fun openAccessVideo() {
        openAccessVideoPage(accessVideo = accountViewModel.accessVideo)
    }

    fun openDeepLink(uri: Uri, description: String?) {
        AccountFragmentAspect.aspectOf().trackAccessUriClick(uri, description)
    }

    fun trackWebAccessDashboard() {
        AccountFragmentAspect.aspectOf().trackWebAccessDashboard()
    }

    fun trackAccessDashboardSpend() {
        AccountFragmentAspect.aspectOf().trackAccessDashboardSpend()
    }

    fun analytics_onNonAccessCardClick(item: RewardItemModel?) {
        val point = Factory.makeJP(nonAccessCardClickJoinPoint, this, this, item)
        AccountFragmentAspect.aspectOf().trackNonAccessCardClick(point, item)
    }

    fun analytics_onWalletItemViewClick(headItem: Wallet.HeadItem) {
        val point = Factory.makeJP(walletItemViewClickJoinPoint, this, this, headItem)
        AccountFragmentAspect.aspectOf().trackHeadItemViewClick(point, headItem)
    }

    fun analytics_onWalletBannerViewClick(item: Wallet.BannerItem) {
        val point = Factory.makeJP(walletBannerViewClickJoinPoint, this, this, item)
        AccountFragmentAspect.aspectOf().trackWalletBannerViewClick(point, item)
    }

    override fun onLoadMoreClicked() {
        // The close is tracked even if dismissing the floating window throws.
        try {
            accountViewModel.dismissFloatingWindow()
        } finally {
            AccountFragmentAspect.aspectOf().trackEntranceClose()
        }
    }

    override fun onLinkClicked(link: String) {
        try {
            // Opening the floating window is tracked in finally, even if parsing or opening the
            // link throws.
            Uri.parse(link).also { uri ->
                Navigator.openUri(uri)
            }
        } finally {
            AccountFragmentAspect.aspectOf().trackFloatingWindowOpen()
        }
    }

    fun loadAccountData() {
        accountViewModel.fetchOrderSummaries()
        accountViewModel.fetchFloatingWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The join point is created before super.onCreate, and the aspect runs after it in
        // finally.
        val point = Factory.makeJP(createJoinPoint, this, this, savedInstanceState)
        try {
            super.onCreate(savedInstanceState)
        } finally {
            AccountFragmentAspect.aspectOf().onCreate(point)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches a fragment's view to its
        // container.
        binding = FragmentAccountBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: content and post-login handling are set up, then data is fetched, then
        // observers are bound. All observers use viewLifecycleOwner, so they are dropped with the
        // view and bound again when it is recreated.
        initView()
        loadAccountData()
        observerResult()
    }

    fun initView() {
        binding.composeView.setContent {
            // The style is collected with lifecycle awareness and handed over as a lambda, so
            // AccountRootView reads the latest value when it recomposes.
            val promoStyle by promoViewModel.style.collectAsStateWithLifecycle()
            AccountRootView(
                accountViewModel,
                referralViewModel,
                wishlistViewModel,
                { promoStyle },
                ContentReminderManager,
                this@AccountFragment,
                this@AccountFragment,
                accountViewModel.meSections
            )
        }
        accountViewModel.handleAfterLogin()

        // Setting the listener replaces any earlier one. A reselect only emits when this fragment
        // is on top, so reselects made while another page is pushed are ignored.
        Navigator.getBottomNavView()?.setOnItemReselectedListener {
            if (Navigator.getTopFragment() == this@AccountFragment) {
                accountViewModel.unitEvent.postValue(Event(Unit))
            }
        }
    }

    fun observerResult() {
        accountViewModel.loginRequestEvent.observe(viewLifecycleOwner, EventObserver {
            // The occasion is ME_PAGE only when the event carries true; otherwise no occasion is
            // passed.
            navigator.login(loginOccasion = if (it) LoginOccasion.ME_PAGE else null)
        })
        accountViewModel.orderListEvent.observe(viewLifecycleOwner, EventObserver {
            navigate(
                getPageName(R.string.page_order_list), OrderListParameter(it)
            )
        })
        accountViewModel.claimResult.observe(viewLifecycleOwner, EventObserver {
            // A successful claim is silent; only failures show a toast.
            if (it is Result.Failure) {
                showToast(it.message, R.drawable.ic_error_alert)
            }
        })
        accountViewModel.redeemResult.observe(viewLifecycleOwner, EventObserver {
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
            }
        })
        accountViewModel.messageCenterLiveData.observe(viewLifecycleOwner, EventObserver {
            navigate(R.id.inAppMessageCenterFragment)
        })
        meTabData.observe(viewLifecycleOwner, EventObserver {
            // A false value is ignored; only true refreshes the affiliate data.
            if (it) {
                accountViewModel.refreshAffiliate()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the style is reapplied each time the fragment becomes
        // visible.
        setPresentationStyle(PresentationStyle(cancelable = true))
    }


    override fun onResume() {
        try {
            super.onResume()
            // Exposed content items are maintained after super.onResume has completed.
            ContentReminderManager.maintainAllExposeItems()
        } finally {
            // Display status is set after resume and cleared before pause, so it only holds while
            // the page is resumed.
            InAppMessagePageAspect.aspectOf().updateDisplayStatusAfter(Factory.makeJP(resumeJoinPoint, this, this))
        }
    }

    override fun onPause() {
        // Display status is cleared before super.onPause runs.
        InAppMessagePageAspect.aspectOf().clearDisplayStatusBefore(Factory.makeJP(pauseJoinPoint, this, this))
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // The status bar is reverted on every stop because this fragment overrides it.
        revertStatusBarIfRequired(this)
    }

    companion object {
        private const val OPERATION_TYPE = "CHANGE_COUNTY"

        // Static join points handed to the analytics aspects.
        private val factory = Factory("AccountFragment.kt", AccountFragment::class.java)

        /**
         * Each static part names the tracked method, its owner, its parameter types and its
         * parameter names. Renaming a method or a parameter means updating the matching strings
         * here.
         */
        private val clickCvwlJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onClickCVWL", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.accountslice.models.UserCVWL\$Type", "type", "", "void"
            ),
            508
        )
        private val orderClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onOrderClick", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.appservice.order.OrderType", "type", "", "void"
            ),
            280
        )
        private val createJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onCreate", "com.raldeno.accountslice.fragments.AccountFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"
            ),
            424
        )
        private val resumeJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onResume", "com.raldeno.accountslice.fragments.AccountFragment",
                "", "", "", "void"
            ),
            433
        )
        private val pauseJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onPause", "com.raldeno.accountslice.fragments.AccountFragment",
                "", "", "", "void"
            ),
            439
        )
        private val nonAccessCardClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11", "analytics_onNonAccessCardClick", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.accountslice.models.RewardItemModel", "item", "", "void"
            ),
            456
        )
        private val walletItemViewClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11", "analytics_onWalletItemViewClick", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.accountslice.models.Wallet\$HeadItem", "headItem", "", "void"
            ),
            0
        )
        private val walletBannerViewClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11", "analytics_onWalletBannerViewClick", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.accountslice.models.Wallet\$BannerItem", "item", "", "void"
            ),
            0
        )
        private val walletCarouselItemImpressedJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onWalletCarouselItemImpressed", "com.raldeno.accountslice.fragments.AccountFragment",
                "int", "index", "", "void"
            ),
            77
        )
        private val orderStatusClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onOrderStatusClick", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.appservice.order.OrderItems\$Item", "item", "", "void"
            ),
            0
        )
        private val orderCommentClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onOrderCommentClick", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.appservice.order.OrderItems\$Item", "item", "", "void"
            ),
            0
        )
        private val socialCommerceClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onClickSocialCommerce", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.accountslice.models.SocialCommerceItem", "item", "", "void"
            ),
            0
        )
        private val liveChatClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onClickLiveChat", "com.raldeno.accountslice.fragments.AccountFragment",
                "", "", "", "void"
            ),
            387
        )
        private val chooseLanguageJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onClickChooseLanguage", "com.raldeno.accountslice.fragments.AccountFragment",
                "", "", "", "void"
            ),
            391
        )
        private val chooseCountryJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onClickChooseCountry", "com.raldeno.accountslice.fragments.AccountFragment",
                "", "", "", "void"
            ),
            395
        )
        private val recommendedProductJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onClickRecommendedProduct", "com.raldeno.accountslice.fragments.AccountFragment",
                "int:com.raldeno.pandakit.recommendation.ProductDetail", "index:product", "", "void"
            ),
            0
        )
        private val campaignItemClickJoinPoint: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "1", "onCampaignItemClick", "com.raldeno.accountslice.fragments.AccountFragment",
                "com.raldeno.accountslice.models.Campaign\$Item", "item", "", "void"
            ),
            0
        )
    }
}
