/*
 * Collects analytics for the account screen by running after-advice on methods of AccountFragment
 * and several account view functions. Impression hooks add item keys and item indexes to the sets
 * below. Click hooks mark their module as interacted in moduleImpressed and overwrite the pending
 * exit interaction in trackingData. When onPageView runs, it sends one page-visited event and then
 * one impression model per impressed module, built from everything recorded so far. Positions are
 * written as "[row,column]" strings or coordinates, with the row taken from the module's place in
 * the view model's accountItems, and all recorded state stays until resetData replaces it.
 */
package com.raldeno.accountslice.analytics

import android.net.Uri
import androidx.core.net.toUri
import com.raldeno.accountslice.R
import com.raldeno.accountslice.fragments.AccountFragment
import com.raldeno.accountslice.models.AccountItemModel
import com.raldeno.accountslice.models.Campaign
import com.raldeno.accountslice.models.CampaignModel
import com.raldeno.accountslice.models.ContentItemKey
import com.raldeno.accountslice.models.ItemDivider
import com.raldeno.accountslice.models.LoyaltyCard
import com.raldeno.accountslice.models.MeRecommendation
import com.raldeno.accountslice.models.Order
import com.raldeno.accountslice.models.QuickSetting
import com.raldeno.accountslice.models.QuickSettingContent
import com.raldeno.accountslice.models.RewardItemModel
import com.raldeno.accountslice.models.SocialCommerce
import com.raldeno.accountslice.models.SocialCommerceItem
import com.raldeno.accountslice.models.UserCVWL
import com.raldeno.accountslice.models.Wallet
import com.raldeno.accountslice.viewmodels.AccountViewModel
import com.raldeno.accountslice.viewmodels.desc
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.order.OrderItems
import com.raldeno.appservice.order.OrderType
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.LanguageUtil
import com.raldeno.pandakit.utils.currentTier
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isMoreThanHalfVisibleByKey
import com.raldeno.accountslice.models.hasLoggedIn
import com.raldeno.accountslice.models.accessTierName
import com.raldeno.accountslice.models.itemKey
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * One shared instance (see the companion) serves every AccountFragment, so the sets, flags and
 * pending exit interaction hold data from all of them until resetData clears them.
 */
@Aspect
class AccountFragmentAspect : BaseTrackingAwareAspect<AccountTrackingData>() {
    /**
     * Labels sent as the module or source type. ACCESS and NON_ACCESS also serve as the default
     * module type in createExitFields, chosen by whether the user is an access user.
     */
    enum class ModuleType(val label: String) {
        ACCESS("Access Banner"),
        NON_ACCESS("Non Access Banner"),
        INTERACTION_NAVIGATION("Interaction Navigation"),
        MY_WALLET("My Wallet"),
        ORDER_STATUS("Order Status"),
        CAMPAIGN_DETAIL("Campaign Detail"),
        SOCIAL_COMMERCE("Social Commerce"),
        QUICK_SETTING("Quick Settings"),
        RECOMMENDATION("Recommend"),
    }

    /**
     * Holds the page-view payload and its uniqueViewId. Click hooks store their exit interaction
     * in accountOmni, onPageView sends it, and resetData drops it by building a fresh instance.
     */
    override var trackingData: AccountTrackingData = AccountTrackingData()

    /**
     * Read each time createExitFields runs, so the default label follows the user's access state
     * at the moment of the click, for example "Access Banner" for an access user.
     */
    val currentModuleName: String
        get() = (if (isAccessUser) ModuleType.ACCESS else ModuleType.NON_ACCESS).label

    /**
     * Read from accountRepo on every access rather than cached.
     */
    val isAccessUser: Boolean
        get() = accountRepo.user.isAccessUser

    /**
     * Resolved once, when the single instance is built, and used as the title text for the order
     * header click and as the first order impression description.
     */
    private val orderSectionTitle = localizedString(R.string.account_me_order_section_title)

    //region tracking tags
    private val moduleImpressed: MutableMap<ModuleType, Boolean> = mutableMapOf()

    /**
     * Impressed curated content item keys
     */
    private val contentItemKeys = mutableSetOf<ContentItemKey>()

    /**
     * Impressed access items indexes
     */
    private val accessIndexes = mutableSetOf<Int>()

    /**
     * Impressed wallet items indexes
     */
    private val walletIndexes = mutableSetOf<Int>()

    /**
     * Impressed non access loyalty items indexes
     */
    private val nonAccessIndexes = mutableSetOf<Int>()

    /**
     * Impressed campaign items indexes
     */
    private val campaignIndexes = mutableSetOf<Int>()

    /**
     * Impressed order items indexes
     */
    private val orderIndexes = mutableSetOf<Int>()
    //endregion

    //region impression tag interceptor
    /**
     * Various content items impressed
     */
    @After("execution(* com.raldeno.accountslice.views.newme.AccountContentViewKt.analytics_onItemImpressed(..)) && args(moduleItemKeys)")
    fun recordModuleItemKeys(moduleItemKeys: Set<ContentItemKey>) {
        // OTHER keys are dropped, so only title and content keys reach trackModuleImpressions.
        // Because the target is a set, a key that is impressed repeatedly is kept only once.
        contentItemKeys += moduleItemKeys.filter { it.type != ContentItemKey.Type.OTHER }
    }

    /**
     * Access message indexes feed trackLoyaltyCardImpression, which shifts each one by two, so
     * index 0 becomes column 2, after the card's own column 1.
     */
    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onListItemImpressed(..)) && args(index)")
    fun recordAccessIndex(index: Int) {
        accessIndexes += index
    }

    /**
     * These are reward row positions. trackLoyaltyCardImpression maps them back to rows of
     * loyaltyCard.rewardRows and reports every reward in those rows.
     */
    @After("execution(* com.raldeno.accountslice.views.newme.LoyaltyNonAccessViewKtKt.analytics_onNonAccessRewardGroupImpressed(..)) && args(index)")
    fun recordNonAccessIndex(index: Int) {
        nonAccessIndexes += index
    }

    /**
     * Recorded order indexes become columns placed after the order types. For example, index 0
     * with three order types gives column 4.
     */
    @After("execution(* com.raldeno.accountslice.views.newme.OrderViewKt.analytics_onOrderStatusImpressed(..)) && args(index)")
    fun recordOrderIndex(index: Int) {
        orderIndexes += index
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onTabSelected(..)) && args(index)")
    fun recordWalletIndex(joinPoint: JoinPoint, index: Int) {
        // Nothing is recorded before the fragment has a view model and a grid state.
        val vm = joinPoint.findViewModel() ?: return
        val gridState = vm.gridState ?: return

        // A tab index counts only while a Wallet key in section ONE is more than half visible in
        // the grid. Keys that are not ContentItemKey are ignored.
        val innerVisibleItem = gridState.layoutInfo.visibleItemsInfo
            .filter {
                gridState.isMoreThanHalfVisibleByKey(it.key)
            }
            .mapNotNull { it.key as? ContentItemKey }
            .any {
                it.value == Wallet::class.java.simpleName && it.section == ContentItemKey.Section.ONE
            }

        if (innerVisibleItem) walletIndexes += index
    }

    /**
     * Only non KING_KONG campaigns use these indexes. trackCampaignImpression sorts them and adds
     * one to each.
     */
    @After("execution(* com.raldeno.accountslice.views.newme.CampaignViewKtKt.analytics_onCampaignItemImpressed(..)) && args(list)")
    fun recordCampaignIndexes(list: List<Int>) {
        campaignIndexes.addAll(list)
    }

    /**
     * Scrolling the campaign row counts as interacting with it, which sets moduleWasInteracted in
     * the campaign impression.
     */
    @After("execution(* com.raldeno.accountslice.views.newme.CampaignViewKtKt.analytics_onCampaignScroll(..))")
    fun markCampaignDetailImpressed() {
        moduleImpressed[ModuleType.CAMPAIGN_DETAIL] = true
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onFavouritesClicked(..))")
    fun markWalletImpressed() {
        // Only flags the wallet as interacted for its next impression. No exit interaction is
        // written.
        moduleImpressed[ModuleType.MY_WALLET] = true
    }
    //endregion

    //region click listener interceptor
    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.trackWebAccessDashboard(..))")
    fun trackAccessTierClick() {
        // Click hooks follow one pattern: flag the module, then overwrite the pending exit
        // interaction with Fields turned into a string. Only the last click before onPageView is
        // sent. Here the item index stays at the default "[1,1]".
        moduleImpressed[ModuleType.ACCESS] = true

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            // Without a current tier the source type is empty.
            sourceType = currentTier?.let { it.accessTierName } ?: ""
            targetType = ExitInteraction.TargetType.ACCESS_LANDING.value
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.trackAccessDashboardSpend(..))")
    fun trackAccessVideoImpression() {
        // The module flag here follows hasLoggedIn rather than isAccessUser. The index is the
        // fixed "[1,2]" slot that follows the card at "[1,1]".
        moduleImpressed[if (hasLoggedIn) ModuleType.ACCESS else ModuleType.NON_ACCESS] = true

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            itemIndex = INDEX_LOYALTY_CARD_EXTRA
            sourceType = SOURCE_TYPE_VIDEO
            targetType = ExitInteraction.TargetType.VIDEO.value
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onWalletClicked(..))")
    fun trackVideoAccessClick() {
        moduleImpressed[ModuleType.ACCESS] = true

        // Same as the tier click except that the target is the video. The index stays at the
        // default "[1,1]".
        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            sourceType = currentTier?.let { it.accessTierName } ?: ""
            targetType = ExitInteraction.TargetType.VIDEO.value
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.openDeepLink(..)) && args(uri, message)")
    fun trackAccessUriClick(uri: Uri, message: String?) {
        moduleImpressed[ModuleType.ACCESS] = true

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            // targetFields yields a (type, id) pair read from the link. When it is null, both
            // fields are empty, and a null message gives an empty source type.
            val targetFields = with(ExitInteraction) { uri.targetFields() }

            itemIndex = INDEX_LOYALTY_CARD_EXTRA
            sourceType = message ?: ""
            targetType = targetFields?.first ?: ""
            targetId = targetFields?.second ?: ""
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.analytics_onNonAccessCardClick(..)) && args(item)")
    fun trackLoyaltyRewardClick(joinPoint: JoinPoint, item: RewardItemModel?) {
        // Nothing is tracked when the account items hold no LoyaltyCard.
        val (card, cardIndex) = (joinPoint.findItemWithIndex<LoyaltyCard>() ?: return)

        moduleImpressed[ModuleType.NON_ACCESS] = true

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            // The row is always 1 here and the column is the reward's flatIndex plus two, so
            // flatIndex 0 gives "[1,2]". Without a reward item, the card's default "[1,1]" stays.
            if (item != null) {
                itemIndex = getModuleIndex(1, "${item.flatIndex + 2}")
            }

            // Only a reward with a link yields target fields; otherwise target type and id are
            // empty. Without a reward, the source falls back to the card's tier name.
            val targetFields = item?.link?.let { with(ExitInteraction) { Uri.parse(it).targetFields() } }

            sourceType = if (item != null) item.title.orEmpty() else card.tierName
            targetType = targetFields?.first ?: ""
            targetId = targetFields?.second ?: ""
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onUserCvwlTypeSelected(..)) && args(type)")
    fun trackCvwlTypeClick(joinPoint: JoinPoint, type: UserCVWL.Type) {
        val (module, moduleIndex) = (joinPoint.findItemWithIndex<UserCVWL>() ?: return)

        moduleImpressed[ModuleType.INTERACTION_NAVIGATION] = true

        // Only COLLECTION and HISTORY ask for login, and only while logged out. Every other case
        // sends an empty target type.
        val targetType = when (type) {
            UserCVWL.Type.COLLECTION, UserCVWL.Type.HISTORY -> when (hasLoggedIn) {
                true -> null
                false -> ExitInteraction.TargetType.LOGIN.value
            }

            else -> null
        } ?: ""

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            // The column is the type's ordinal plus one, the same numbering trackCvwlImpression
            // uses, so the first entry is column 1.
            this.itemIndex = getModuleIndex(moduleIndex, "${type.ordinal + 1}")
            this.moduleType = ModuleType.INTERACTION_NAVIGATION.label
            sourceType = localizedString(type.titleRes)

            this.targetType = targetType
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onOrderClick(..)) && args(type)")
    fun trackOrderTypeClick(
        joinPoint: JoinPoint,
        type: OrderType?
    ) {
        val (order, orderModuleIndex) = (joinPoint.findItemWithIndex<Order>() ?: return)

        moduleImpressed[ModuleType.ORDER_STATUS] = true

        val targetType = when {
            // Logged-out taps always target login. Logged-in taps on WAITING_COMMENT target
            // feedback, and all others send an empty target.
            !hasLoggedIn -> ExitInteraction.TargetType.LOGIN
            type == OrderType.WAITING_COMMENT -> ExitInteraction.TargetType.FEEDBACK
            else -> null
        }

        // A null type means the section title was tapped, which gives column 0. Otherwise the
        // column is the type's position plus one, so with orderTypes [A, B], tapping B gives
        // column 2. A type missing from orderTypes also ends at 0.
        val typeIndex = if (type == null) 0 else (order.orderTypes.indexOf(type) + 1)

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            this.itemIndex = getModuleIndex(orderModuleIndex, typeIndex.toString())
            this.moduleType = ModuleType.ORDER_STATUS.label
            sourceType = type?.let { type.desc } ?: orderSectionTitle
            this.targetType = targetType?.value ?: ""
            // Title taps are reported as TITLE interactions and type taps as CELL.
            interactionType =
                (if (type == null) ExitInteraction.InteractionType.TITLE else ExitInteraction.InteractionType.CELL).lowerCaseName
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onOrderItemImpressed(..)) && args(item)")
    fun trackOrderFeedbackClick(
        joinPoint: JoinPoint,
        item: OrderItems.Item
    ) {
        // Shares trackOrderItemClick with the detail hook below and differs only in the FEEDBACK
        // target type.
        trackOrderItemClick(joinPoint, ExitInteraction.TargetType.FEEDBACK, item)
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onOrderItemClicked(..)) && args(item)")
    fun trackOrderDetailClick(
        joinPoint: JoinPoint,
        item: OrderItems.Item
    ) {
        // Same as the hook above, with an ORDER_DETAIL target.
        trackOrderItemClick(joinPoint, ExitInteraction.TargetType.ORDER_DETAIL, item)
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.analytics_onWalletBannerViewClick(..)) && args(item)")
    fun trackWalletBannerClick(
        joinPoint: JoinPoint,
        item: Wallet.BannerItem
    ) {
        val (wallet, walletModuleIndex) = (joinPoint.findItemWithIndex<Wallet>() ?: return)

        // The banner rows as the wallet shows them.
        val (topBanners, bottomBanners) = wallet.bannerState.value

        // The banner is looked up in the top banners followed by the bottom banners, and one found
        // in neither list is not tracked. Head items take the first wallet columns, so with two
        // head items the first top banner is column 3.
        val itemIndex = (topBanners.orEmpty() + bottomBanners.orEmpty()).let { all ->
            all.indexOf(item).takeIf {
                it >= 0
            }
        } ?: return

        moduleImpressed[ModuleType.MY_WALLET] = true

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            // A banner without a link sends an empty target type and id.
            val navigation = item.link?.let { with(ExitInteraction) { it.toUri().targetFields() } }

            this.itemIndex = getModuleIndex(
                walletModuleIndex,
                "${itemIndex + 1 + wallet.headItems.size}"
            )

            this.moduleType = ModuleType.MY_WALLET.label
            this.sourceType = item.title.orEmpty()
            this.targetType = navigation?.first ?: ""
            this.targetId = navigation?.second ?: ""
            this.interactionType = ExitInteraction.InteractionType.IMAGE.lowerCaseName
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.analytics_onWalletItemViewClick(..)) && args(headItem)")
    fun trackWalletHeadClick(
        joinPoint: JoinPoint,
        headItem: Wallet.HeadItem
    ) {
        val (wallet, walletModuleIndex) = (joinPoint.findItemWithIndex<Wallet>() ?: return)

        // A head item that is not in wallet.headItems is not tracked. A found one gets its
        // position plus one as column, so the first head item is column 1.
        val headItemIndex = wallet.headItems.indexOf(headItem).takeIf {
            it >= 0
        } ?: return

        moduleImpressed[ModuleType.MY_WALLET] = true

        // Logged-out taps target login; logged-in taps send an empty target.
        val targetType = when (hasLoggedIn) {
            true -> null
            false -> ExitInteraction.TargetType.LOGIN.value
        }

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            this.itemIndex = getModuleIndex(
                walletModuleIndex,
                "${headItemIndex + 1}"
            )

            this.moduleType = ModuleType.MY_WALLET.label
            this.sourceType = headItem.title
            this.targetType = targetType ?: ""
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onRewardClaimed(..))")
    fun trackFreeShippingReward() {
        // Sends a page action right away instead of setting an exit interaction.
        tagPageAction(OmniPageActions.USE_COUPON, "freeshipping reward")
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onLoadMoreClicked(..))")
    fun trackEntranceClose() {
        // Tags the close interaction first and then an entrance impression, each with the current
        // uniqueViewId.
        tagPageAction(OmniPageActions.PRIVATE_DOMAIN_ENTRANCE_INTERACTION, "close")
        tagPageAction(OmniPageActions.PRIVATE_DOMAIN_ENTRANCE_IMPRESSION)
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onLinkClicked(..))")
    fun trackFloatingWindowOpen() {
        // Stores a plain string instead of serialized Fields, and onPageView sends it unchanged as
        // long as no later click overwrites it. The open action is tagged at once.
        trackingData.accountOmni.exitInteraction = "floating window"
        tagPageAction(OmniPageActions.PRIVATE_DOMAIN_ENTRANCE_INTERACTION, "open")
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onCampaignItemClicked(..)) && args(item)")
    fun trackCampaignItemClick(joinPoint: JoinPoint, item: Campaign.Item) {
        val (campaign, campaignModuleIndex) = (
                joinPoint.findItemWithIndex<CampaignModel>() ?: return)

        moduleImpressed[ModuleType.CAMPAIGN_DETAIL] = true

        // indexOf gives -1 for an item that is not in the campaign, which makes column 0.
        // Otherwise the first item is column 1.
        val campaignIndex = campaign.items.indexOf(item)

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            val targetFields = item.link?.let { with(ExitInteraction) { Uri.parse(it).targetFields() } }
            this.itemIndex = getModuleIndex(campaignModuleIndex, "${campaignIndex + 1}")

            this.moduleType = ModuleType.CAMPAIGN_DETAIL.label
            this.sourceType = item.title.orEmpty()
            this.targetType = targetFields?.first ?: ""
            this.targetId = targetFields?.second ?: ""
        }.toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onClickChooseCountry(..))")
    fun trackQuickSettingLocationClick(joinPoint: JoinPoint) {
        val (quickSetting, quickSettingModuleIndex) = (joinPoint.findItemWithIndex<QuickSetting>() ?: return)

        moduleImpressed[ModuleType.QUICK_SETTING] = true

        // The column depends on the locale: 3 in simplified Chinese, otherwise 2.
        val index = if (LocaleUtil.isSimplifiedChinese) 3 else 2

        updateExitInteraction(
            getModuleIndex(quickSettingModuleIndex, "$index"),
            ModuleType.QUICK_SETTING,
            R.string.account_me_location_section_title,
        )
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onClickChooseLanguage(..))")
    fun trackQuickSettingLanguageClick(joinPoint: JoinPoint) {
        val (quickSetting, quickSettingModuleIndex) = (joinPoint.findItemWithIndex<QuickSetting>() ?: return)

        moduleImpressed[ModuleType.QUICK_SETTING] = true

        // The language entry is column 2 in simplified Chinese and 1 otherwise.
        val index = if (LocaleUtil.isSimplifiedChinese) 2 else 1

        updateExitInteraction(
            getModuleIndex(quickSettingModuleIndex, "$index"),
            ModuleType.QUICK_SETTING,
            R.string.account_me_language,
        )
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onClickLiveChat(..))")
    fun trackLiveChatClick(joinPoint: JoinPoint) {
        val (quickSetting, quickSettingModuleIndex) = (joinPoint.findItemWithIndex<QuickSetting>() ?: return)

        moduleImpressed[ModuleType.QUICK_SETTING] = true

        // Live chat is always column 1 and targets login only while logged out. Otherwise takeIf
        // yields null, which updateExitInteraction turns into an empty target type.
        updateExitInteraction(
            getModuleIndex(quickSettingModuleIndex, "1"),
            ModuleType.QUICK_SETTING,
            R.string.account_inbox_title_livechat,
            targetType = ExitInteraction.TargetType.LOGIN.takeIf { !hasLoggedIn },
        )
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onProductImpressed(..)) && args(index, product)")
    fun trackRecommendationClick(
        joinPoint: JoinPoint,
        index: Int,
        product: ProductDetail
    ) {
        val (recommendation, recommendationModuleIndex) = (joinPoint.findItemWithIndex<MeRecommendation>() ?: return)

        moduleImpressed[ModuleType.RECOMMENDATION] = true

        // Builds Fields directly rather than through createExitFields, so the module type is the
        // recommendation label and the content type is dynamic. The index is zero-based, so index
        // 0 gives "[row,1]". A product without a summary sends empty source and target ids.
        trackingData.accountOmni.exitInteraction = ExitInteraction.Fields(
            itemIndex = getModuleIndex(recommendationModuleIndex, "${index + 1}"),
            moduleType = ModuleType.RECOMMENDATION.label,
            contentType = ExitInteraction.ContentType.DYNAMIC.value,
            sourceId = product.productSummary?.shortDescription.orEmpty(),
            targetType = ExitInteraction.TargetType.PRODUCT.value,
            targetId = product.productSummary?.productId.orEmpty(),
            interactionType = ExitInteraction.InteractionType.PRODUCT.lowerCaseName,
        ).toString()
    }

    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onSocialCommerceItemClicked(..)) && args(item)")
    fun trackSocialCommerceClick(
        joinPoint: JoinPoint,
        item: SocialCommerceItem
    ) {
        val (socialCommerce, socialCommerceModuleIndex) = (joinPoint.findItemWithIndex<SocialCommerce>() ?: return)

        moduleImpressed[ModuleType.SOCIAL_COMMERCE] = true

        // Each item has a fixed column: AFFILIATE_PLAN 1, AFFILIATE_COUPON 2 and AFFILIATE_INCOME
        // 3. The item's own title resource is the source.
        when (item) {
            SocialCommerceItem.AFFILIATE_PLAN -> {
                updateExitInteraction(
                    getModuleIndex(socialCommerceModuleIndex, "1"),
                    ModuleType.SOCIAL_COMMERCE,
                    item.titleRes,
                )
            }
            SocialCommerceItem.AFFILIATE_COUPON -> {
                updateExitInteraction(
                    getModuleIndex(socialCommerceModuleIndex, "2"),
                    ModuleType.SOCIAL_COMMERCE,
                    item.titleRes,
                )
            }
            SocialCommerceItem.AFFILIATE_INCOME -> {
                updateExitInteraction(
                    getModuleIndex(socialCommerceModuleIndex, "3"),
                    ModuleType.SOCIAL_COMMERCE,
                    item.titleRes,
                )
            }
        }

    }
    //endregion

    //region pandakit analyze
    @After("execution(* com.raldeno.accountslice.fragments.AccountFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        // Hands the join point of the fragment's onCreate to the base class's bindWithFragment.
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Only AccountFragment targets are tracked.
        val fragment = joinPoint.target as? AccountFragment ?: return

        // A click recorded since the last reset takes precedence. Otherwise the exit interaction
        // is derived from the fragment.
        trackingData.accountOmni.exitInteraction =
            trackingData.accountOmni.exitInteraction ?: ExitInteraction.exitInteraction(fragment = fragment)

        // The page view is converted to a map through Moshi and sent only to the omni-tracking
        // supplier. If the conversion does not yield a map, the data is null.
        AnalyticsSdk.trackEvent(
            event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            data = moshi.adapter(PageView::class.java).toJsonValue(trackingData.accountOmni) as? Map<String, Any>,
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )

        // The entrance impression is tagged only while a floating window state is present.
        if (fragment.accountViewModel.floatingWindowState.value != null) {
            tagPageAction(OmniPageActions.PRIVATE_DOMAIN_ENTRANCE_IMPRESSION)
        }

        // Module impressions come after the page view and read whatever the impression hooks have
        // recorded up to now.
        trackModuleImpressions(joinPoint)
    }

    override fun resetData() {
        // A new AccountTrackingData drops the pending exit interaction. Every index set and
        // interaction flag is emptied, so the next page view starts from nothing.
        trackingData = AccountTrackingData()

        contentItemKeys.clear()
        accessIndexes.clear()
        walletIndexes.clear()
        nonAccessIndexes.clear()
        moduleImpressed.clear()
        campaignIndexes.clear()
        orderIndexes.clear()
    }

    /**
     * Builds a PageAction from the action's tid, the current uniqueViewId and an optional value,
     * and passes it on as a map.
     */
    private fun tagPageAction(pageAction: OmniPageActions, value: String? = null) {
        tagOmniPageAction(
            moshi.adapter(PageAction::class.java).toJsonValue(
                PageAction(
                    tid = pageAction.tid,
                    uniqueViewId = trackingData.uniqueViewId,
                    value = value
                )
            ) as? Map<String, String>
        )
    }

    private fun trackModuleImpressions(joinPoint: JoinPoint) {
        // Keys are grouped by their value, which findItemWithIndex matches against each account
        // item's key value. Each module is therefore looked up once and receives all of its keys.
        // Modules no longer present in accountItems are skipped.
        contentItemKeys.groupBy { it.value }.forEach { (moduleType, items) ->

            val (model, moduleIndex) = joinPoint.findItemWithIndex(moduleType)
                ?: return@forEach

            // LoyaltyCard and CampaignModel ignore the keys and use their own index sets. The
            // recommendation branch passes only the indexes of CONTENT keys.
            when (model) {
                is LoyaltyCard -> trackLoyaltyCardImpression(model)
                is UserCVWL -> trackCvwlImpression(moduleIndex)
                is Order -> trackOrderImpression(model, moduleIndex, items)
                is Wallet -> trackWalletImpression(model, moduleIndex, items)
                is SocialCommerce -> trackSocialCommerceImpression(moduleIndex, items, model)
                is QuickSetting -> trackQuickSettingImpression(model, moduleIndex, items)
                is CampaignModel -> trackCampaignImpression(model, moduleIndex)
                is MeRecommendation -> trackRecommendationImpression(
                    model.products,
                    items.filter { it.type == ContentItemKey.Type.CONTENT }.map { it.index },
                    moduleIndex
                )
            
                else -> Unit
            }
        }
    }

    private fun trackCampaignImpression(campaign: CampaignModel, moduleIndex: Int) {

        // Slots cover every campaign item, each at its position plus one.
        val categories = campaign.items.mapIndexed { index, _ ->
            GTVModel.ItemCoordinate(
                row = moduleIndex.toString(),
                column = "${index + 1}"
            )
        }

        // For KING_KONG campaigns every item counts as impressed. Otherwise only the recorded
        // indexes count, sorted, so recorded {2, 0} gives columns 1 and 3.
        val contents = if (campaign.type == CampaignModel.Type.KING_KONG) {
            categories
        } else {
            campaignIndexes.sorted().map {
                GTVModel.ItemCoordinate(
                    row = moduleIndex.toString(),
                    column = "${it + 1}"
                )
            }
        }

        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            sourceType = ModuleType.CAMPAIGN_DETAIL.label,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = campaign.items.map {
                it.title.orEmpty()
            },
            sourceGroupDescription = campaign.items.map {
                GTVModel.SourceGroupDescription.CONTENT
            },
            moduleWasInteracted = moduleImpressed[ModuleType.CAMPAIGN_DETAIL] ?: false,
            itemCoordinates = contents,
            slotIndex = categories
        ).trackImpression()
    }

    private fun trackOrderImpression(
        order: Order,
        moduleIndex: Int,
        itemKeys: List<ContentItemKey>
    ) {

        // The title sits at column 0, order types at 1 to n and order items after them. With two
        // types and one item the columns are 0, 1, 2 and 3.
        val titleOrderCoordinate = GTVModel.ItemCoordinate(
            row = moduleIndex.toString(),
            column = "0"
        )

        // Recorded order indexes are shifted past the n type columns, so they land on the item
        // columns below.
        val orderTypeCoordinates = orderIndexes.sorted().map {
            GTVModel.ItemCoordinate(
                row = moduleIndex.toString(),
                column = "${it + 1 + order.orderTypes.size}"
            )
        }

        val statusCoordinates = order.orderTypes.mapIndexed { index, _ ->
            GTVModel.ItemCoordinate(
                row = moduleIndex.toString(),
                column = "${1 + index}"
            )
        }

        val itemStatusCoordinates = order.items?.mapIndexed { index, _ ->
            GTVModel.ItemCoordinate(
                row = moduleIndex.toString(),
                column = "${1 + order.orderTypes.size + index}"
            )
        }

        // A TITLE key adds the title coordinate, a section ZERO key adds every type coordinate,
        // and any other key adds the recorded order indexes. Duplicates with the same row and
        // column are removed before sorting.
        val coordinates =
            itemKeys.fold(mutableListOf<GTVModel.ItemCoordinate>()) { acc, itemKey ->
                acc += when (itemKey.type) {
                    ContentItemKey.Type.TITLE -> {
                        listOf(titleOrderCoordinate)
                    }

                    else -> {
                        when (itemKey.section) {
                            ContentItemKey.Section.ZERO -> statusCoordinates
                            else -> orderTypeCoordinates
                        }
                    }
                }
                acc
            }.distinctBy { it.row to it.column }.sorted()

        // Type descriptions are added first and the section title is then inserted at the front.
        // The titles therefore line up with the slot order: title, types, then item status names.
        val titles = buildList {
            order.orderTypes.forEach {
                add(it.desc)
            }
            add(0, orderSectionTitle)
            order.items?.forEach {
                add(it.item.statusName.orEmpty())
            }
        }

        val itemCategoryCoordinates = buildList {
            add(titleOrderCoordinate)
            addAll(statusCoordinates)
            itemStatusCoordinates?.let { addAll(it) }
        }

        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            sourceType = ModuleType.ORDER_STATUS.label,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = titles,
            sourceGroupDescription = titles.map { GTVModel.SourceGroupDescription.OTHERS },
            moduleWasInteracted = moduleImpressed[ModuleType.ORDER_STATUS] ?: false,
            itemCoordinates = coordinates,
            slotIndex = itemCategoryCoordinates
        ).trackImpression()
    }

    private fun trackRecommendationImpression(
        allProducts: List<ProductDetail>,
        impressedIndexes: List<Int>,
        moduleIndex: Int
    ) {
        // Nothing is sent when there are no products or no visible content key.
        if (allProducts.isEmpty() || impressedIndexes.isEmpty()) {
            return
        }

        // Impressed indexes are zero-based, so index 0 is column 1. The slots list every product.
        val coordinates = impressedIndexes.sorted().map {
            GTVModel.ItemCoordinate(
                row = moduleIndex.toString(),
                column = "${it + 1}"
            )
        }

        val categories = allProducts.mapIndexed { index, _ ->
            GTVModel.ItemCoordinate(
                row = moduleIndex.toString(),
                column = "${index + 1}"
            )
        }

        // Descriptions, strategies and both price lists run parallel to allProducts, with one
        // entry per product.
        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            sourceType = ModuleType.RECOMMENDATION.label,
            contentType = ExitInteraction.ContentType.DYNAMIC,
            sourceDescription = allProducts.map {
                it.productSummary?.productId.orEmpty()
            },
            sourceGroupDescription = allProducts.map {
                GTVModel.SourceGroupDescription.PDP
            },
            moduleWasInteracted = moduleImpressed[ModuleType.RECOMMENDATION] ?: false,
            itemCoordinates = coordinates,
            recsStrategy = allProducts.map {
                it.productSummary?.source.orEmpty()
            },
            itemSalePriceList = allProducts.map {
                it.productSummary?.price.toString()
            },
            itemPriceList = allProducts.map {
                it.productSummary?.priceWithoutDiscount.toString()
            },
            slotIndex = categories,
            priceCurrency = jurisdiction.currencyCode
        ).trackImpression()
    }

    private fun trackLoyaltyCardImpression(loyaltyCard: LoyaltyCard) {
        // Cards without a model and access cards without spend send nothing. Those cards get
        // offset 0 in findItemWithIndex, while all others get offset 1 as the first item, which
        // equals the fixed row 1 used below.
        val cardModel = loyaltyCard.cardModel ?: return

        if (cardModel.accessWithoutSpend) {
            return
        }

        val isAccess = cardModel.accessUser
        val accessRecord = loyaltyCard.accessMessages.orEmpty().isNotEmpty()
        val videoRecord = loyaltyCard.isVideoAvailableState.value


        val moduleType: ModuleType
        // The card itself always fills column 1 of row 1, with its tier name as description.
        val coordinates = mutableListOf<GTVModel.ItemCoordinate>(
            GTVModel.ItemCoordinate(row = "1", column = "1")
        )
        val categoryCoordinate =
            mutableListOf<GTVModel.ItemCoordinate>(
                GTVModel.ItemCoordinate(row = "1", column = "1")
            )
        val descriptions =
            mutableListOf<String?>(loyaltyCard.tierName)

        if (isAccess) {
            moduleType = ModuleType.ACCESS
            // Access messages take precedence over the video. With messages, the impressed message
            // indexes are shifted by two. With only a video, one fixed column 2 is added. With
            // neither, only the card is reported.
            if (accessRecord || videoRecord) {
                if (accessRecord) {
                    accessIndexes.toList().sorted().forEach { index ->
                        coordinates += GTVModel.ItemCoordinate(
                            row = "1",
                            column = "${index + 2}"
                        )
                    }
                    loyaltyCard.accessMessages.orEmpty().forEachIndexed { index, operationMessage ->
                        descriptions += operationMessage.message.orEmpty()
                        categoryCoordinate += GTVModel.ItemCoordinate(
                            row = "1",
                            column = "${index + 2}"
                        )
                    }
                } else {
                    coordinates += GTVModel.ItemCoordinate(row = "1", column = "2")
                    categoryCoordinate += GTVModel.ItemCoordinate(row = "1", column = "2")
                    descriptions += SOURCE_TYPE_VIDEO
                }
            }
        } else {
            moduleType = ModuleType.NON_ACCESS

            // Impressed row indexes are mapped to reward rows, and rows out of range are dropped.
            // Each reward in those rows is reported at flatIndex plus two, while the slots and
            // descriptions list every reward.
            nonAccessIndexes.mapNotNull {
                loyaltyCard.rewardRows?.getOrNull(it)
            }.flatten().forEach {
                coordinates += GTVModel.ItemCoordinate(row = "1", column = "${it.flatIndex + 2}")
            }

            loyaltyCard.rewardRows.orEmpty().flatten().forEach {
                categoryCoordinate += GTVModel.ItemCoordinate(
                    row = "1",
                    column = "${it.flatIndex + 2}"
                )
                descriptions += it.title.orEmpty()
            }
        }

        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            sourceType = moduleType.label,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = descriptions.map { it.orEmpty() },
            sourceGroupDescription = descriptions.map {
                GTVModel.SourceGroupDescription.CONTENT
            },
            moduleWasInteracted = moduleImpressed[moduleType] ?: false,
            itemCoordinates = coordinates,
            slotIndex = categoryCoordinate
        ).trackImpression()
    }

    private fun trackCvwlImpression(moduleIndex: Int) {
        // LIKES is reported only in simplified Chinese. Columns keep ordinal plus one, so dropping
        // LIKES does not renumber later entries. Every kept entry counts as impressed.
        val filtered = UserCVWL.Type.entries.filter {
            it != UserCVWL.Type.LIKES || (it == UserCVWL.Type.LIKES && LanguageUtil.currentLanguage == Language.SIMPLIFIED_CHINESE)
        }
        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            sourceType = ModuleType.INTERACTION_NAVIGATION.label,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = filtered.map { localizedString(it.titleRes) },
            sourceGroupDescription = filtered.map { GTVModel.SourceGroupDescription.OTHERS },
            moduleWasInteracted = moduleImpressed[ModuleType.INTERACTION_NAVIGATION] ?: false,
            itemCoordinates = filtered.map {
                GTVModel.ItemCoordinate(
                    row = moduleIndex.toString(),
                    column = "${it.ordinal + 1}"
                )
            },
            slotIndex = filtered.map {
                GTVModel.ItemCoordinate(
                    row = moduleIndex.toString(),
                    column = "${it.ordinal + 1}"
                )
            }
        ).trackImpression()
    }

    private fun trackWalletImpression(
        wallet: Wallet,
        moduleIndex: Int,
        itemKeys: List<ContentItemKey>
    ) {
        // Only CONTENT keys count, and a wallet with none sends nothing.
        val keys = itemKeys.filter { context ->
            context.type == ContentItemKey.Type.CONTENT
        }.toMutableList()

        if (keys.isEmpty()) {
            return
        }

        val coordinates = mutableListOf<GTVModel.ItemCoordinate>()
        val categoryCoordinate = mutableListOf<GTVModel.ItemCoordinate>()

        val headerItemCount = wallet.headItems.size
        val topBanners = wallet.bannerState.value.first
        val bottomBanners = wallet.bannerState.value.second

        // Sections are handled in ordinal order. ZERO reports every head item, ONE reports the
        // recorded tab indexes after the heads, and TWO reports each key index after the heads and
        // top banners. With two heads and three top banners, a section TWO key at index 0 is
        // column 6.
        keys.sortedBy {
            it.section.ordinal
        }.groupBy { key ->
            key.section
        }.forEach { (section, contextList) ->
            when (section) {
                ContentItemKey.Section.ZERO -> {
                    (1..headerItemCount).forEach {
                        coordinates += GTVModel.ItemCoordinate(
                            row = moduleIndex.toString(),
                            column = "$it"
                        )
                    }
                }

                ContentItemKey.Section.ONE -> {
                    walletIndexes.toList().sorted().forEach { index ->
                        coordinates += GTVModel.ItemCoordinate(
                            row = moduleIndex.toString(),
                            column = (index + 1 + headerItemCount).toString()
                        )
                    }
                }

                ContentItemKey.Section.TWO -> {
                    contextList.forEach {
                        coordinates += GTVModel.ItemCoordinate(
                            row = moduleIndex.toString(),
                            column = (it.index + 1 + headerItemCount + topBanners.size).toString()
                        )
                    }
                }

                else -> Unit
            }
        }

        val descriptions = (wallet.headItems.map {
            it.title
        } + topBanners.map {
            it.title.orEmpty()
        } + bottomBanners.map {
            it.title.orEmpty()
        })

        (1..(headerItemCount + topBanners.size + bottomBanners.size)).forEach {
            categoryCoordinate += GTVModel.ItemCoordinate(
                row = moduleIndex.toString(),
                column = "$it"
            )
        }

        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            sourceType = ModuleType.MY_WALLET.label,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = descriptions,
            sourceGroupDescription = descriptions.map {
                GTVModel.SourceGroupDescription.OTHERS
            },
            moduleWasInteracted = moduleImpressed[ModuleType.MY_WALLET] ?: false,
            itemCoordinates = coordinates,
            slotIndex = categoryCoordinate
        ).trackImpression()
    }

    private fun trackSocialCommerceImpression(
        moduleIndex: Int,
        itemKeys: List<ContentItemKey>,
        socialCommerce: SocialCommerce
    ) {
        val keys = itemKeys.filter { context ->
            context.type == ContentItemKey.Type.CONTENT
        }
        // Any visible content key reports every social commerce item, both as impressed and as
        // slot.
        if (keys.isNotEmpty()) {
            val coordinates = socialCommerce.items.mapIndexed { index, _ ->
                GTVModel.ItemCoordinate(
                    row = moduleIndex.toString(),
                    column = "${index + 1}"
                )
            }
            GTVModel(
                uniqueViewId = trackingData.uniqueViewId,
                sourceType = ModuleType.SOCIAL_COMMERCE.label,
                contentType = ExitInteraction.ContentType.CURATED,
                sourceDescription = socialCommerce.items.map {
                    it.title
                },
                sourceGroupDescription = socialCommerce.items.map {
                    getSourceGroupDescription(it)
                },
                moduleWasInteracted = moduleImpressed[ModuleType.SOCIAL_COMMERCE]
                    ?: false,
                itemCoordinates = coordinates,
                slotIndex = coordinates
            ).trackImpression()
        }
    }

    private fun trackQuickSettingImpression(
        quickSetting: QuickSetting,
        moduleIndex: Int,
        itemKeys: List<ContentItemKey>
    ) {
        val keys = itemKeys.filter { context ->
            context.type == ContentItemKey.Type.CONTENT
        }

        // The column is the key index itself, with no one added.
        val coordinates = keys.map {
            GTVModel.ItemCoordinate(
                row = moduleIndex.toString(),
                column = "${it.index}"
            )
        }
        if (coordinates.isEmpty()) {
            return
        }

        // Only entries at that index that are QuickSettingContent provide a title.
        val titles = keys.mapNotNull {
            (quickSetting.contentItems.getOrNull(it.index) as? QuickSettingContent)?.title
        }

        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            sourceType = ModuleType.QUICK_SETTING.label,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = titles,
            sourceGroupDescription = keys.map {
                GTVModel.SourceGroupDescription.OTHERS
            },
            moduleWasInteracted = moduleImpressed[ModuleType.QUICK_SETTING] ?: false,
            itemCoordinates = coordinates,
            slotIndex = coordinates
        ).trackImpression()
    }
    //endregion

    //region functions
    private fun updateExitInteraction(
        itemIndex: String,
        moduleType: ModuleType,
        sourceTitleRes: Int,
        targetType: ExitInteraction.TargetType? = null,
    ) {
        // Starts from the default fields, so content and interaction types stay curated and cell.
        // A null target type becomes empty.
        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            this.itemIndex = itemIndex
            this.moduleType = moduleType.label
            sourceType = localizedString(sourceTitleRes)
            this.targetType = targetType?.value ?: ""
        }.toString()
    }

    private fun JoinPoint.findViewModel(): AccountViewModel? {
        // Null when the join point's target is not an AccountFragment.
        return (target as? AccountFragment)?.accountViewModel
    }

    private fun JoinPoint.findItemWithIndex(targetValue: String?): Pair<AccountItemModel, Int>? {
        val vm = findViewModel() ?: return null
        val accountItems = vm.accountItems ?: return null
        // The lookup fails when the first account item is not a LoyaltyCard.
        val loyaltyCard = accountItems.firstOrNull() as? LoyaltyCard ?: return null
        // Module indexes are shifted by one unless the card belongs to an access user without spend
        val indexOffset = if (loyaltyCard.cardModel?.accessWithoutSpend == true) 0 else 1
        // Dividers are removed before counting, and the last item whose key value matches wins.
        // With [LoyaltyCard, ItemDivider, Order] and offset 1, the Order gets index 2.
        return accountItems
            .filter { it != ItemDivider }
            .foldIndexed<AccountItemModel, Pair<AccountItemModel, Int>?>(null) { index, foundPair, accountItem ->
            if (accountItem.itemKey.value == targetValue) accountItem to index + indexOffset else foundPair
        }
    }

    private inline fun <reified T : AccountItemModel> JoinPoint.findItemWithIndex(): Pair<T, Int>? {
        // Looks up by T's simple name and casts the matched item to T, keeping its index.
        return findItemWithIndex(T::class.java.simpleName)?.let {
            it.first as T to it.second
        }
    }

    private fun trackOrderItemClick(
        joinPoint: JoinPoint,
        targetType: ExitInteraction.TargetType,
        item: OrderItems.Item,
    ) {
        // The order module is flagged before the lookup, so it counts as interacted even when no
        // Order is found.
        moduleImpressed[ModuleType.ORDER_STATUS] = true

        val (order, orderModuleIndex) = joinPoint.findItemWithIndex<Order>() ?: return

        trackingData.accountOmni.exitInteraction = createExitFields().apply {
            val orderTypeCount = order.orderTypes.size
            // The status index is the item's position plus one. Null items give 1, and an item
            // that is not found gives 0. With three order types, the first item lands at column 4.
            val statusIndex = (order.items?.indexOfFirst {
                it.item == item
            } ?: 0) + 1

            itemIndex = getModuleIndex(orderModuleIndex, "${statusIndex + orderTypeCount}")
            moduleType = ModuleType.ORDER_STATUS.label
            this.sourceType = item.statusName.orEmpty()
            this.targetType = targetType.value
            this.interactionType = ExitInteraction.InteractionType.CELL.lowerCaseName
            targetId = item.orderId.orEmpty()
        }.toString()
    }

    /**
     * Default fields that every click starts from: the card slot "[1,1]", the access or non-access
     * module label, curated content and a cell interaction.
     */
    private fun createExitFields() =
        ExitInteraction.Fields(
            itemIndex = "[1,1]",
            moduleType = currentModuleName,
            contentType = ExitInteraction.ContentType.CURATED.value,
            interactionType = ExitInteraction.InteractionType.CELL.lowerCaseName
        )

    /**
     * The first argument is the row and the second the column text, so (2, "3") gives "[2,3]".
     */
    private fun getModuleIndex(itemIndex: Int, moduleIndex: String) = "[${itemIndex},$moduleIndex]"

    /**
     * Plan and coupon are grouped as content, and income as others.
     */
    private fun getSourceGroupDescription(item: SocialCommerceItem) = when (item) {
        SocialCommerceItem.AFFILIATE_PLAN,
        SocialCommerceItem.AFFILIATE_COUPON -> GTVModel.SourceGroupDescription.CONTENT

        SocialCommerceItem.AFFILIATE_INCOME -> GTVModel.SourceGroupDescription.OTHERS
    }
    //endregion

    companion object {
        /**
         * The AspectJ runtime obtains the aspect through aspectOf, so all advice runs on this one
         * instance and shares its state.
         */
        private val INSTANCE = AccountFragmentAspect()
        @JvmStatic fun aspectOf(): AccountFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true

        /**
         * Fixed slot right after the loyalty card, in the same "[row,column]" form as
         * getModuleIndex.
         */
        private const val INDEX_LOYALTY_CARD_EXTRA = "[1,2]"
        private const val SOURCE_TYPE_VIDEO = "Access Video"
    }
}
