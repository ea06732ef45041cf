/*
 * Runs a loyalty center screen. It loads center data, spend level, coupons and exclusive brands,
 * and publishes them through LiveData for the access list and the bottom sheet. Construction
 * registers on the EventBus for account and coupon events, reads the stored tier to detect an
 * upgrade, posts a first color action, then calls fetchAccessData, which skips the spend-level
 * request when one was passed in. That fetch fills shared state in a fixed order (centers,
 * promotion id, benefit models, coupons, brands, sheet items), because later steps read what
 * earlier steps set. Callbacks for favorites, subscriptions, tier updates and the brand list
 * toggle then edit these lists in place and notify the view through one-shot Event actions, until
 * onCleared unregisters from the bus and removes the download listener.
 */
package com.raldeno.loyaltyslice.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.appservice.brand.BrandPage
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.appservice.promo.Promotion
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.BenefitActions
import com.raldeno.loyaltyslice.models.AccessBenefitModel
import com.raldeno.loyaltyslice.models.AccessTierActions
import com.raldeno.loyaltyslice.models.AccessUIModel
import com.raldeno.loyaltyslice.models.AllTiersBenefitModel
import com.raldeno.loyaltyslice.models.AllTiersModel
import com.raldeno.loyaltyslice.models.BaseCard
import com.raldeno.loyaltyslice.models.BenefitModel
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.BrandItemChanged
import com.raldeno.loyaltyslice.models.BrandItemUIModel
import com.raldeno.loyaltyslice.models.BrandRangeChanged
import com.raldeno.loyaltyslice.models.BrandsFooterUIModel
import com.raldeno.loyaltyslice.models.BrandsHeaderUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel
import com.raldeno.loyaltyslice.models.EventItemModel
import com.raldeno.loyaltyslice.models.LoyaltyCenterTrackingType
import com.raldeno.loyaltyslice.models.PartnerItemModel
import com.raldeno.loyaltyslice.models.RewardDetailModel
import com.raldeno.loyaltyslice.models.SpendLevelUIModel
import com.raldeno.loyaltyslice.repos.LoyaltyCenterRepository
import com.raldeno.loyaltyslice.utils.getCouponsWithSource
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.AccessVideoModel
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.content.models.LoyaltyCenter
import com.raldeno.pandakit.content.models.isAccessVideoEnable
import com.raldeno.pandakit.content.models.isDownloadCompleted
import com.raldeno.pandakit.content.models.openAccessVideoPage
import com.raldeno.pandakit.exoplayer.ExoPlayerUtils
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.uimodel.CouponActions
import com.raldeno.pandakit.uimodel.CouponEvent
import com.raldeno.pandakit.uimodel.CouponType
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.utils.BronzeTierInfo
import com.raldeno.pandakit.utils.UserTierInfo
import com.raldeno.pandakit.utils.tiers
import com.raldeno.pandakit.utils.toUrlStrings
import com.raldeno.pandakit.utils.userId
import com.raldeno.pandakit.utils.userTierMap
import com.raldeno.pandakit.utils.isAfterBirthday
import com.raldeno.pandakit.utils.isCurrentTier
import com.raldeno.pandakit.utils.isUpgradedFrom
import com.raldeno.pandakit.utils.userTierMap
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import kotlin.math.abs

/**
 * Implements the adapter and event-bus callback interfaces, so list items and bus events all call
 * back into this one instance and share its state.
 */
class LoyaltyCenterViewModel(
    spendLevel: SpendLevel?,
    internal val loyaltyCenterRepository: LoyaltyCenterRepository,
    internal val spendLevelRepository: SpendLevelRepository,
    private val brandRepo: BrandRepository,
    internal val preferenceRepo: PreferenceRepository,
    private val cachedContentRepo: CachedContentRepository
) : ViewModel(),
    AccessTierActions,
    BenefitActions,
    CouponActions,
    CouponEvent,
    BottomSheetActions,
    AccountEvent {

    /* fields */
    private var promotion: Promotion? = null
    /**
     * Set by loadFreeShippingPromotionId from the free-shipping center entry for the current tier.
     * fetchCoupons uses it to load the promotion, and free-shipping coupon mapping receives both
     * values.
     */
    private var promotionId: String? = null
    /**
     * Stays null until the first center fetch completes; while it is null, buildAllTiersBenefits
     * returns an empty list.
     */
    internal var centers: List<LoyaltyCenter>? = null

    /* upgrade features */
    internal var isUpgraded: Boolean = false
    /**
     * Tier read from the encrypted store, as written by an earlier construction for this user.
     */
    internal var savedTier: UserTier? = null
    /**
     * Set only when the user has been upgraded from savedTier. tierColor prefers it, and
     * updateTierData clears it.
     */
    internal var upgradedTierInfo: UserTierInfo? = null

    /* deferred */
    internal var couponsDeferred: Deferred<List<CouponUIModel>>? = null

    /**
     * Assigned only when spendLevelUi exists after the spend level step in fetchAccessData.
     */
    internal var exclusiveBrandsDeferred: Deferred<BrandPage>? = null

    /**
     * Null until a fetch succeeds. While null, isFavoriteBrand answers false and
     * modifyFavoriteBrand reports failure without calling the repository.
     */
    private var favoriteBrandIds: List<String>? = null

    /**
     * Reset to false at the start of every fetchAccessData; toggleBrandListExpand flips it.
     */
    private var brandListExpanded = false

    /**
     * Set by onUserDidLogout; nothing in this class sets it back.
     */
    var loggedOut = false
        private set

    /**
     * Held so a new ticker cancels the previous one, which keeps a single label cycle running.
     */
    private var scrollingTipsJob: Job? = null
    internal var retryCount = 0

    /**
     * Kept so observeVideoDownload can replace it and onCleared can remove it from the download
     * manager.
     */
    private var videoDownloadListener: DownloadManager.Listener? = null

    /* access data */
    internal val mutableAccessResult = MutableLiveData<Result<List<AccessUIModel>>>()
    /**
     * Moves from Loading to Success with the spend-level item and one benefit model, or to Failure
     * with the exception message.
     */
    val accessResult: LiveData<Result<List<AccessUIModel>>> = mutableAccessResult

    internal val mutableBottomSheetResult = MutableLiveData<Result<List<BottomSheetUIModel>>>()
    /**
     * Holds coupons first, then brand items and, when the list is collapsible, a footer.
     */
    val bottomSheetResult: LiveData<Result<List<BottomSheetUIModel>>> = mutableBottomSheetResult

    /**
     * The same list instance posted in the access Success result, so updateTierData edits what the
     * view already holds.
     */
    internal var accessItems: MutableList<AccessUIModel>? = null

    /* bottom sheet */
    internal var cachedBenefit: AccessBenefitModel? = null

    /**
     * Benefit model for the current tier. cachedBenefit holds the savedTier model, which is shown
     * in its place while the user counts as upgraded.
     */
    internal var accessBenefit: AccessBenefitModel? = null

    /* brands */
    var bottomSheetItems: MutableList<BottomSheetUIModel>? = null

    /**
     * Set from center data before generateBenefitData and coupon mapping read it.
     */
    internal var couponConfigurations: List<CouponConfiguration>? = null

    /* birthday */
    internal val mutableBirthdayResult = MutableLiveData<Event<Result<Boolean>>>()
    /**
     * Each updateBirthday call posts Loading, then Success(true) or Failure, each wrapped in
     * Event.
     */
    val birthdayResult = mutableBirthdayResult

    /* actions */
    internal val mutableActions = MutableLiveData<Event<LoyaltyCenterAction>>()
    /**
     * Single stream of one-shot UI commands: color animation, list updates, toasts, reward detail,
     * lifecycle labels.
     */
    val actions = mutableActions

    /* models */
    internal val coupons = mutableListOf<CouponUIModel>()
    /**
     * Read once at construction; later account updates do not change it.
     */
    private val currentTier = accountRepo.user?.tier
    /**
     * May be null, in which case tierColor falls back to BronzeTierInfo.
     */
    internal val currentTierInfo = UserTierInfo.get(currentTier)
    internal val gender: GenderType = accountRepo.gender

    /**
     * Full list of exclusive brands. While the list is collapsed, the bottom sheet shows only its
     * first BRAND_LIST_COLLAPSE_COUNT entries.
     */
    internal val brandItems = mutableListOf<BrandItemUIModel>()

    private val mutableBrandRange = MutableLiveData<Event<BrandRangeChanged>>()
    /**
     * Carries the start and size of the sheet range that changed when the brand list expands or
     * collapses.
     */
    val brandRange: LiveData<Event<BrandRangeChanged>> = mutableBrandRange

    private val mutableBrandItemChanged = MutableLiveData<Event<BrandItemChanged>>()
    /**
     * Reports the sheet position of a brand after a favorite toggle, with the toggle's success and
     * direction.
     */
    val brandItemChanged: LiveData<Event<BrandItemChanged>> = mutableBrandItemChanged

    /**
     * Given by the constructor or fetched in fetchAccessData; coupon filtering and free-shipping
     * mapping read it.
     */
    internal var spendLevel: SpendLevel? = null
    /**
     * Mapped with the upgrade state, so loadUserTierFromStore must run before it is built.
     */
    var spendLevelUi: SpendLevelUIModel? = null

    /**
     * Chooses the upgraded (saved) tier's color first, then the current tier's, then bronze. For
     * an upgraded user the screen keeps the old tier's color until updateTierData clears
     * upgradedTierInfo.
     */
    val tierColor
        get() = colorInt((upgradedTierInfo ?: currentTierInfo ?: BronzeTierInfo).primaryColor)

    /**
     * Order matters: loadUserTierFromStore sets isUpgraded and upgradedTierInfo before tierColor
     * and SpendLevelUIModel.map read them.
     */
    init {
        EventBus.register(AccountEvent::class, this)
        EventBus.register(CouponEvent::class, this)
        loadUserTierFromStore()

        // Posts the starting tier color before any data arrives.
        actions.value = Event(LoyaltyCenterAction.ColorAnimCallback(tierColor))

        // A spend level given by the caller is mapped here, so fetchAccessData(false) does not
        // request it again.
        if (spendLevel != null) {
            this.spendLevel = spendLevel
            spendLevelUi = SpendLevelUIModel.map(
                spendLevel,
                isUpgraded,
                upgradedTierInfo,
                currentTierInfo
            )
            fetchAccessData(false)
        } else {
            fetchAccessData(true)
        }
    }

    /**
     * Screen height in pixels minus the tier view dimension.
     */
    val tierViewHeight = screenHeight().toInt() - dimen(R.dimen.view_tier_height)

    /**
     * Starts at 4, the value isDefaultTab treats as the default tab.
     */
    var selectedTab = 4

    /**
     * Position of the current tier in tiers, or -1 when the tier is null or not listed. With -1,
     * buildAllTiersModels marks every tier as locked.
     */
    val currentTierIndex by lazy {
        tiers.indexOfFirst { it == currentTier }
    }

    /**
     * Read from the repository on each access rather than cached.
     */
    val accessVideoModel: AccessVideoModel?
        get() = cachedContentRepo.currentAccessVideoModel()

    /* validation */
    fun isDefaultTab() = selectedTab == 4

    /**
     * True for two or more labels, the same case in which getNextScrollingTips starts a repeating
     * cycle.
     */
    fun hasMultipleLifecycleLabels() = (spendLevelUi?.lifecycleLabel ?: emptyList()).size > 1

    /**
     * True only when the user has no birth date and no birthday coupon is loaded. The default
     * argument reads the account at call time.
     */
    fun isBirthdayEmpty(user: User? = accountRepo.user) =
        user?.dateOfBirth == null && findBirthdayCoupon() == null

    override fun isFavoriteBrand(brandId: String) = favoriteBrandIds?.contains(brandId) ?: false

    /**
     * Collapsible only with more than BRAND_LIST_COLLAPSE_COUNT brands; with exactly 3 the full
     * list always shows without a footer.
     */
    fun isBrandListCollapsible() = brandItems.size > BRAND_LIST_COLLAPSE_COUNT

    /* find */
    private fun findBirthdayCoupon() = coupons.find { it.data?.type == CouponType.BIRTHDAY_GIFT }

    /**
     * Searches coupons that attachCouponStatesToRewards put on reward details, so it returns null
     * until coupons have been attached.
     */
    private fun findBirthdayRewardDetail() =
        accessBenefit?.benefits?.mapNotNull { it.rewardDetailModel }
            ?.find { it.coupon?.type == CouponType.BIRTHDAY_GIFT }

    /**
     * Position of spendLevelUi in the current Success list by equality, normally 0 since it is
     * added first. Returns -1 when the result is not Success, spendLevelUi is null or the item is
     * absent.
     */
    fun getSpendLevelUiIndex(): Int {
        spendLevelUi?.also { ui ->
            (accessResult.value as? Result.Success<List<AccessUIModel>>)?.value?.indexOf(ui)?.let {
                return it
            }
        }
        return -1
    }

    /**
     * When the response has no entry for this gender, or the call fails, the previous ids stay.
     */
    internal suspend fun fetchFavoriteBrands() {
        try {
            preferenceRepo.fetchFavouriteDesigners()[gender]?.also {
                favoriteBrandIds = it
            }
        } catch (e: Exception) {
            Logger.error("Fail to fetch favorite brands", e)
        }
    }

    /**
     * The access list is posted as soon as centers and spend level are ready. Coupons, brands and
     * the sheet are then filled in afterwards, in that order.
     */
    fun fetchAccessData(shouldFetchSpendLevel: Boolean = true) {
        // Loading is posted and the brand list is collapsed synchronously, before the coroutine
        // starts.
        mutableAccessResult.value = Result.Loading()
        brandListExpanded = false
        viewModelScope.launch {
            try {
                // Wrapping the async children in coroutineScope makes a failure in any child
                // cancel the others and reach the outer catch as a Failure result.
                coroutineScope {
                    // Centers and spend level are requested in parallel; the spend level is
                    // awaited only after centers arrive.
                    val fetchCentersTask = async { loyaltyCenterRepository.fetchLoyaltyCenterData() }
                    val spendLevelJob = if (shouldFetchSpendLevel) {
                        async { spendLevelRepository.getSpendLevel() }
                    } else {
                        null
                    }
                    val loyaltyCenterData = fetchCentersTask.await()
                    centers = loyaltyCenterData.loyaltyCenterList
                    // promotionId must be set before fetchCoupons starts, because it loads the
                    // promotion by this id.
                    centers?.also { loadFreeShippingPromotionId(it) }
                    spendLevelJob?.also {
                        spendLevel = it.await()
                        spendLevelUi = spendLevel?.let { level ->
                            SpendLevelUIModel.map(
                                level,
                                isUpgraded,
                                upgradedTierInfo,
                                currentTierInfo
                            )
                        }
                    }

                    // Must be set before generateBenefitData, because RewardDetailModel.map reads
                    // the configurations.
                    couponConfigurations = loyaltyCenterData.configurationList

                    // generateBenefitData reads spendLevelUi for the expiry text, so spend level
                    // mapping above must finish first.
                    accessBenefit = centers?.let { generateBenefitData(it) }
                    // The savedTier model is built only for upgraded users.
                    cachedBenefit = if (isUpgraded) centers?.let { generateBenefitData(it, savedTier) } else null

                    val items = mutableListOf<AccessUIModel>()
                    // List order is the spend-level item first, then one benefit model, with the
                    // saved-tier model preferred.
                    spendLevelUi?.also { items.add(it) }
                    (cachedBenefit ?: accessBenefit)?.also { items.add(it) }
                    accessItems = items

                    // Posting here shows the access list before coupons and brands finish loading.
                    mutableAccessResult.value = Result.Success(items)

                    trackPageLoad()
                    fetchFavoriteBrands()

                    // Coupons and brands are loaded only when there is a spend-level item, and the
                    // two run in parallel.
                    if (spendLevelUi != null) {
                        exclusiveBrandsDeferred = async { fetchExclusiveBrands() }
                        couponsDeferred = async { fetchCoupons() }
                    }

                    // Coupons are replaced wholesale. States are attached to rewards before the
                    // benefit module refresh, so the birthday check sees the new coupons.
                    couponsDeferred?.await()?.also {
                        coupons.clear()
                        coupons.addAll(it)
                        attachCouponStatesToRewards()
                        updateBenefitModule()
                    }
                    // A failed brand fetch yields a page with null brands, which leaves brandItems
                    // empty.
                    exclusiveBrandsDeferred?.await()?.also { page ->
                        brandItems.clear()
                        // Brands with no name or no products are skipped, so internalIndex counts
                        // only the shown brands; the logo is the first product's first image.
                        page.brands.orEmpty()
                            .filter { !it.name.isNullOrBlank() && !it.products.isNullOrEmpty() }
                            .mapIndexedTo(brandItems) { index, brand ->
                                BrandItemUIModel(
                                    brandId = brand.id,
                                    brandName = brand.name.orEmpty(),
                                    image = brand.products?.firstOrNull()?.images?.toUrlStrings(180)?.firstOrNull(),
                                    internalIndex = index
                                )
                            }
                    }

                    // Built after brandItems is filled, because buildBottomSheetItems reads
                    // brandItems and brandListExpanded.
                    val sheetItems = mutableListOf<BottomSheetUIModel>()
                    sheetItems.addAll(coupons)
                    sheetItems.addAll(buildBottomSheetItems())
                    bottomSheetItems = sheetItems
                    mutableBottomSheetResult.value = Result.Success(sheetItems)

                    // Runs last so that findBirthdayCoupon sees the freshly loaded coupons.
                    checkBirthdayPopup()
                }
            } catch (e: Exception) {
                Logger.error("Failed to fire fetch access data in loyalty center page ", e)
                // Only the access result turns into Failure; the bottom sheet result keeps its
                // last value.
                mutableAccessResult.value = Result.Failure(e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Returns null when there is no subscription entry or the call fails. The mapping reads
     * spendLevel, promotionId, promotion and configurations, so it uses whatever promotion was
     * loaded last.
     */
    private suspend fun fetchBenefitSubscription(): CouponUIModel? {
        return try {
            loyaltyCenterRepository.fetchBenefitSubscription()?.let { entry ->
                CouponUIModel.mapFreeShippingCoupon(
                    entry,
                    spendLevel,
                    promotionId,
                    promotion,
                    couponConfigurations
                ).apply { data?.tintColor = tierColor }
            }
        } catch (e: Exception) {
            Logger.error("Failed to fetch benefit subscription in loyalty center page ", e)
            null
        }
    }

    /**
     * A failing promo request leaves the list empty, but the promotion and subscription steps
     * still run. The result holds BR_ACCESS coupons, then WG_ACCESS coupons, then the
     * free-shipping coupon last.
     */
    internal suspend fun fetchCoupons(): List<CouponUIModel> {
        val coupon = mutableListOf<CouponUIModel>()
        try {
            loyaltyCenterRepository.fetchMyPromotions().let {
                coupon += (it.getCouponsWithSource(PromoCode.Source.BR_ACCESS, spendLevel)
                        + it.getCouponsWithSource(PromoCode.Source.WG_ACCESS, spendLevel))
                    .map { entry ->
                        CouponUIModel.map(entry, couponConfigurations)
                            .apply { data?.tintColor = tierColor }
                    }
            }
        } catch (e: Exception) {
            Logger.error("Failed to fetch promo code in loyalty center page ", e)
        }
        // At this point the coupons field still holds its previous contents; fetchAccessData
        // refreshes the module again after replacing them.
        updateBenefitModule()
        try {
            promotionId?.also { promotion = loyaltyCenterRepository.fetchPromotion(it) }
        } catch (e: Exception) {
            Logger.error("Failed to fetch promotion in loyalty center page ", e)
        }
        // The promotion fetched just above feeds the free-shipping coupon mapping.
        fetchBenefitSubscription()?.also { coupon.add(it) }
        return coupon
    }

    /**
     * Any failure becomes an empty page, so the caller clears the brand list instead of failing
     * the screen.
     */
    internal suspend fun fetchExclusiveBrands(): BrandPage = try {
        brandRepo.fetchBrandsByGender(gender, true, true)
    } catch (e: Exception) {
        Logger.error("Fetch exclusive brands error", e)
        BrandPage(null, 0, 0, 0)
    }

    /**
     * Suppose the store holds a lower tier for this user and the account now has a higher one.
     * Then isUpgraded becomes true and upgradedTierInfo holds the old tier's info. The store is
     * then overwritten with the current tier, so the next construction sees no upgrade. With no
     * current tier the store is left unchanged.
     */
    private fun loadUserTierFromStore() {
        val userTierMap = EncryptedKeyValueStore.userTierMap ?: mutableMapOf()

        // load saved user tier
        if (userTierMap.containsKey(userId)) {
            savedTier = UserTier.fromBenefitName(userTierMap[userId])

            // user upgrades from the saved tier
            isUpgraded = currentTier?.isUpgradedFrom(savedTier) ?: false

            if (isUpgraded) {
                upgradedTierInfo = UserTierInfo.get(savedTier)
            }
        }

        // update and save current tier (maybe different)
        currentTier?.also {
            userTierMap[userId] = it.benefitName.orEmpty()
            EncryptedKeyValueStore.userTierMap = userTierMap
        }
    }

    /**
     * Takes the first center of type "free-shipping" and its first item for the current tier. When
     * no match exists, the previous id stays.
     */
    internal fun loadFreeShippingPromotionId(list: List<LoyaltyCenter>) {
        list.find { it.type == "free-shipping" }?.items?.find {
            it.tier.isCurrentTier
        }?.promotionID?.also {
            promotionId = it
        }
    }

    /**
     * Adds one benefit for each center that has an item for the given tier. For example, 5 centers
     * with 3 matching items give a title with count 3. A center with exactly one item gets the
     * private-client icon.
     */
    internal fun generateBenefitData(list: List<LoyaltyCenter>, tier: UserTier? = currentTier): AccessBenefitModel {
        val card = BaseCard.getInstance(tier)
        val benefits = mutableListOf<BenefitModel>()
        list.forEach { item ->
            item.items?.find { subItem -> subItem.tier == tier }?.let { subItem ->
                val coupon =
                    RewardDetailModel.map(item, couponConfigurations, tier)
                benefits.add(
                    BenefitModel(
                        item.icon?.image?.firstOrNull()?.source,
                        item.title, item.type, subItem.tag,
                        if (item.items?.size == 1) drawable(R.drawable.ic_private_client_benefit) else null,
                        card?.benefitColor, card?.benefitDarkColor,
                        rewardDetailModel = coupon
                    )
                )
            }
        }

        val title = localizedString(
            R.string.loyalty_access_landing_reward_module_title,
            card?.cardName ?: "",
            benefits.size
        )
        // Reads the coupons field, so the value depends on whether coupons have loaded yet.
        val isEmpty = isBirthdayEmpty()

        // Stays null when spendLevelUi or its end date is missing.
        val expiryDate = spendLevelUi?.formattedEndDate?.let {
            "${localizedString(R.string.loyalty_access_landing_reward_module_expire_date)} $it"
        }

        return AccessBenefitModel(title, isEmpty, expiryDate, benefits)
    }

    /**
     * Does nothing before accessBenefit exists; otherwise it recomputes the birthday flag on the
     * shared model and asks the view to update.
     */
    private fun updateBenefitModule(user: User? = accountRepo.user) {
        accessBenefit?.also {
            it.isBirthdayEmpty = isBirthdayEmpty(user)
            mutableActions.value = Event(LoyaltyCenterAction.UpdateLoyaltyCenter(1))
        }
    }

    /**
     * Each tier's label comes from comparing its index with currentTierIndex. With current index
     * 2, tiers 0 and 1 read unlocked, tier 2 current and the rest locked.
     */
    fun buildAllTiersModels(): List<AllTiersModel> {
        return tiers.mapIndexed { index, tier ->
            val isPCTier = tier == UserTier.PRIVATE_CLIENT
            val userTierInfo = UserTierInfo.get(tier)

            AllTiersModel(
                tier, userTierInfo?.accessLogoResId,
                when {
                    index < currentTierIndex ->
                        localizedString(R.string.loyalty_access_landing_all_tiers_page_unlock_tier)
                    index == currentTierIndex ->
                        localizedString(R.string.loyalty_access_landing_all_tiers_page_current_tier)
                    else ->
                        localizedString(R.string.loyalty_access_landing_all_tiers_page_lock_tier)
                },
                colorInt(R.color.text2), colorInt(R.color.fill5), colorInt(R.color.fill6),
                null,
                buildAllTiersBenefits(
                    tier, false, isPCTier,
                    userTierInfo?.primaryColor, R.color.text1
                ),
                emptyList()
            ).apply {
                // Only the current tier gets an indicator color. The logo is tinted too, except
                // for the private client tier.
                if (index == currentTierIndex) { // update current
                    indicatorColor = userTierInfo?.let { colorInt(it.primaryColor) }
                    if (!isPCTier) {
                        logoFilterColor = userTierInfo?.let { colorInt(it.primaryColor) }
                    }
                }
                // The private client card gets its own background and a second list holding only
                // private-client benefits.
                if (isPCTier) { // update private client
                    cardBg = colorInt(R.color.fill1)
                    lockLabelColor = colorInt(R.color.fill_background)
                    pcBenefitList = buildAllTiersBenefits(
                        tier, true, true,
                        R.color.fill_background, R.color.text3
                    )
                }
            }
        }
    }

    /**
     * With isPCBenefit it keeps centers whose only item is private client. Otherwise it keeps
     * centers with an item for the tier, but drops single-item centers for private client, since
     * those go to the separate PC list.
     */
    private fun buildAllTiersBenefits(
        tier: UserTier?, isPCBenefit: Boolean, isPCTier: Boolean,
        tierColor: Int?, labelColor: Int?
    ): List<AllTiersBenefitModel> {
        val benefits = mutableListOf<AllTiersBenefitModel>()
        centers?.also {
            val subList = if (isPCBenefit) {
                it.filter { l ->
                    l.items?.run {
                        size == 1 && any { i -> i.tier == UserTier.PRIVATE_CLIENT }
                    } == true
                }
            } else {
                it.filter { l ->
                    if (tier == UserTier.PRIVATE_CLIENT && (l.items?.size ?: 0) <= 1) {
                        return@filter false
                    }
                    l.items?.any { i -> i.tier == tier } == true
                }
            }
            benefits += subList.map { l ->
                AllTiersBenefitModel.fromLoyaltyCenter(l, tierColor, labelColor).apply {
                    // For the private client tier the colors passed in are overridden.
                    if (isPCTier) {
                        this.tierColor = colorInt(R.color.fill_background)
                        this.labelColor = colorInt(R.color.text3)
                    }
                }
            }
        }
        return benefits
    }

    /**
     * Seven brands collapsed give the first 3 plus a footer(false, 7); expanded they give all 7
     * plus a footer(true, 7). Three or fewer give every brand and no footer.
     */
    internal fun buildBottomSheetItems(): MutableList<BottomSheetUIModel> {
        val list = mutableListOf<BottomSheetUIModel>()

        val endIndex = if (isBrandListCollapsible() && !brandListExpanded) {
            BRAND_LIST_COLLAPSE_COUNT
        } else {
            brandItems.size
        }
        list += brandItems.subList(0, endIndex)

        if (isBrandListCollapsible()) {
            BrandsFooterUIModel(
                brandListExpanded,
                brandItems.size
            ).also {
                // The footer takes the first brand's moduleIndex, or 0 when no brands are shown.
                it.moduleIndex = list.firstOrNull()?.moduleIndex ?: 0
                list.add(it)
            }
        }

        return list
    }

    /**
     * Removes the last item equal to delete, and shifts items in later modules down by one, so
     * module indices stay contiguous after removal.
     */
    internal fun removeBottomSheetItem(delete: BottomSheetUIModel) {
        bottomSheetItems?.also {
            var foundIndex = -1
            it.forEachIndexed { i, item ->
                if (delete == item) {
                    foundIndex = i
                }
                if (item.moduleIndex > delete.moduleIndex) {
                    item.moduleIndex -= 1
                }
            }
            if (foundIndex >= 0) {
                it.removeAt(foundIndex)
            }
        }
    }

    /* analytics: these bodies are supplied by LoyaltyCenterFragmentAspect */
    fun trackPageOpen() {
    }

    private fun trackPageLoad() {
    }

    private fun trackBrandListExpand(isExpand: Boolean) {
    }

    private fun trackCouponAction() {
    }

    fun analytic_onModuleClicked(
        type: LoyaltyCenterTrackingType,
        source: String? = null,
        position: Int? = null,
        target: String? = null
    ) {
    }

    /* helpers */
    internal fun postBrandItemChanged(
        isSuccessful: Boolean,
        brandId: String,
        isAddToFav: Boolean
    ) {
        // The index is the position in bottomSheetItems, coupons included. Nothing is posted when
        // the brand is not present, for example when it is hidden by the collapsed list.
        bottomSheetItems?.forEachIndexed { index, item ->
            if (item is BrandItemUIModel && item.brandId == brandId) {
                mutableBrandItemChanged.value =
                    Event(BrandItemChanged(isSuccessful, isAddToFav, index))
            }
        }
    }

    /**
     * Shows the popup at most once per user for each birthday coupon validTo value. The value is
     * stored before showing; a null validTo leaves the store unchanged and shows nothing.
     */
    fun checkBirthdayPopup() {
        val data = EncryptedKeyValueStore.birthdayCouponDeadline?.toMutableMap() ?: mutableMapOf()

        findBirthdayCoupon()?.takeIf {
            it.data?.isBirthdayOffer == true && data[userId] != it.data?.validTo
        }?.also {
            data[userId] = it.data?.validTo ?: return@also
            EncryptedKeyValueStore.birthdayCouponDeadline = data

            // The title wording depends on whether the birthday has already passed.
            val titleResId = if (isAfterBirthday()) {
                R.string.loyalty_access_landing_birthday_popup_title
            } else {
                R.string.loyalty_access_landing_birthday_popup_title2
            }
            val textResId = R.string.loyalty_access_landing_birthday_popup_text

            PromptFragment.create {
                title = localizedString(titleResId)
                message = localizedString(textResId)
            }
                .apply {
                    // The reward detail is looked up at click time and may be null.
                    positiveClickListener = View.OnClickListener {
                        mutableActions.value = Event(
                            LoyaltyCenterAction.OpenRewardDetail(findBirthdayRewardDetail())
                        )
                        dismissAllowingStateLoss()
                    }
                }
                .showSafely()
        }
    }

    /**
     * Re-tints loaded coupons with tierColor, which changes once updateTierData drops the upgraded
     * tier info.
     */
    private fun refreshCouponStates() {
        if (coupons.isEmpty()) {
            // do nothing
        } else {
            coupons.forEach {
                it.data?.tintColor = tierColor
            }
            actions.value = Event(LoyaltyCenterAction.UpdateBottomSheet)
        }
    }

    /**
     * Matches each reward to the coupon whose type raw value equals the benefit type. Rewards
     * without a match get null, clearing any earlier attachment.
     */
    internal fun attachCouponStatesToRewards() {
        val couponStates = coupons.mapNotNull { it.data }

        accessBenefit
            ?.benefits
            ?.forEach { benefit ->
                benefit.rewardDetailModel?.also {
                    it.coupon = couponStates.find { state -> state.type?.rawValue == benefit.type }
                }
            }
    }

    /**
     * Returns early when the video feature is off, the download is complete or no source exists.
     * Any earlier listener is replaced, so at most one of these is registered at a time.
     */
    fun observeVideoDownload() {
        if (isAccessVideoEnable().not()) {
            return
        }
        if (cachedContentRepo.currentAccessVideoModel().isDownloadCompleted()) {
            return
        }

        val videoUrl = cachedContentRepo.currentAccessVideoModel()?.getVideoSource() ?: return
        videoDownloadListener?.also { ExoPlayerUtils.downloadManager.removeListener(it) }
        val listener = object : DownloadManager.Listener {
            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                // The download request id is compared with the video URL. The listener removes
                // itself on completion and clears the field only if no newer listener has replaced
                // it.
                if (download.request.id == videoUrl && download.state == Download.STATE_COMPLETED) {
                    downloadManager.removeListener(this)
                    if (videoDownloadListener === this) {
                        videoDownloadListener = null
                    }
                }
            }
        }
        videoDownloadListener = listener
        ExoPlayerUtils.downloadManager.addListener(listener)
    }

    /* override */
    override fun openUrl(url: String) {
    }

    /**
     * Loading is posted synchronously. The result comes from the account update, and the account's
     * own update callback then refreshes the benefit module.
     */
    override fun updateBirthday(birthday: DateTime) {
        mutableBirthdayResult.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                accountRepo.updateUser(birthday = birthday)
                mutableBirthdayResult.value = Event(Result.Success(true))
            } catch (e: Exception) {
                mutableBirthdayResult.value = Event(Result.Failure(e.message.orEmpty(), e))
                Logger.error("Update user's birthday error in loyalty center page", e)
            }
        }
    }

    /**
     * Ends the upgraded state: colors fall back to the current tier, and the saved-tier benefit
     * model in the shown list is swapped for the current one. Because accessItems is the posted
     * list, the view sees the change through the update action.
     */
    override fun updateTierData() {
        upgradedTierInfo = null
        cachedBenefit = null
        accessItems?.removeAll { it is AccessBenefitModel }
        // The current benefit model is appended after the spend-level item.
        accessBenefit?.also { accessItems?.add(it) }
        updateBenefitModule()
        refreshCouponStates()
    }

    override fun onRecyclerViewAttached(rv: RecyclerView) {}

    override fun onRecyclerViewDetached(rv: RecyclerView) {}

    override fun onCouponCTAClick(couponUiState: CouponUiState) = trackCouponAction()

    /**
     * On success it reloads the subscription coupon into the sheet; any failure shows the generic
     * API error toast.
     */
    override fun createBenefitSubscription(subscriptionCode: String) {
        trackCouponAction()
        viewModelScope.launch {
            try {
                loyaltyCenterRepository.subscribeBenefit(subscriptionCode)
                trackPageLoad()
                updateCoupons()
            } catch (e: Exception) {
                mutableActions.value =
                    Event(
                        LoyaltyCenterAction.ShowToast(
                            localizedString(R.string.pandakit_access_api_error_toast)
                        )
                    )
                Logger.error(
                    "Failed to send benefit subscription in loyalty center page ",
                    e
                )
            }
        }
    }

    /**
     * Opens a listing filtered by the user's gender, default price types and only this brand.
     */
    override fun onBrandClicked(brandId: String, brandName: String, position: Int) {
        analytic_onModuleClicked(
            LoyaltyCenterTrackingType.EXCLUSIVE_BRANDS,
            brandName,
            position,
            brandId
        )
        Navigator.current.navigate(
            getPageName(R.string.page_listing),
            ProductListingParameter(
                ProductListDataSource.createSearchFilter(
                    SearchFilter.Builder().apply {
                        genders = gender.genderFilter
                        priceTypes = accountRepo.defaultPriceTypes
                        brands = setOf(brandId)
                    }.build()
                )
            ),
            ""
        )
    }

    override fun onUserDidLogout() {
        loggedOut = true
    }

    /**
     * Forwards color changes coming from the tier view to the UI as a color animation action.
     */
    override fun onTierColorChanged(color: Int) {
        mutableActions.value = Event(LoyaltyCenterAction.ColorAnimCallback(color))
    }

    override fun onPartnerItemClicked(model: PartnerItemModel, position: Int) {
        analytic_onModuleClicked(LoyaltyCenterTrackingType.PARTNER, model.title, position)
    }

    override fun onEventItemClicked(model: EventItemModel, position: Int) {
        analytic_onModuleClicked(LoyaltyCenterTrackingType.EVENT, model.title, position)
    }

    /**
     * Tracks the click, then opens the video page with the model currently cached.
     */
    override fun onAccessVideoClick() {
        analytic_onModuleClicked(LoyaltyCenterTrackingType.ACCESS_VIDEO)
        openAccessVideoPage(
            accessVideoModel = cachedContentRepo.currentAccessVideoModel()
        )
    }

    override fun onGrowthDetailClick() = analytic_onModuleClicked(LoyaltyCenterTrackingType.GROWTH_DETAIL)

    /**
     * A single label is posted once. With several, the previous job is cancelled and each label is
     * posted every 4 seconds in turn, repeating until cancelled or the scope ends. An empty list
     * starts a job that ends at once.
     */
    override fun getNextScrollingTips() {
        spendLevelUi?.lifecycleLabel?.also { tips ->
            if (tips.size == 1) {
                mutableActions.value = Event(LoyaltyCenterAction.NextLifecycleLabel(tips.first()))
            } else {
                scrollingTipsJob?.cancel()
                scrollingTipsJob = viewModelScope.launch {
                    while (tips.isNotEmpty()) {
                        tips.forEach {
                            delay(4_000L)
                            mutableActions.value = Event(LoyaltyCenterAction.NextLifecycleLabel(it))
                        }
                    }
                }
            }
        }
    }

    override fun onDetailClick(promotionId: String?) {
        trackCouponAction()
    }

    /**
     * Suppose there are 7 brands and a header at h: collapsed, the footer sits at h+4, and after
     * expanding it sits at h+8. The range then starts at h+4 with size 4. Without a header the
     * flag still flips but the list is left as it is.
     */
    override fun toggleBrandListExpand() {
        if (isBrandListCollapsible()) {
            brandListExpanded = !brandListExpanded
            bottomSheetItems?.also {
                it.find { item -> item is BrandsHeaderUIModel }?.also { header ->
                    val footerIndex = it.indexOfFirst { item -> item is BrandsFooterUIModel }
                    it.removeIf { item -> item is BrandItemUIModel || item is BrandsFooterUIModel }
                    // Rebuilt items go right after the header, so coupons before it and any items
                    // after it keep their order.
                    it.addAll(it.indexOf(header) + 1, buildBottomSheetItems())
                    mutableBrandRange.value =
                        Event(
                            BrandRangeChanged(
                                brandListExpanded, minOf(
                                    footerIndex,
                                    it.indexOfFirst { item -> item is BrandsFooterUIModel }), abs(
                                    footerIndex - it.indexOfFirst { item ->
                                        item is BrandsFooterUIModel
                                    })
                            )
                        )
                }
            }

            trackBrandListExpand(brandListExpanded)
        }
    }

    override fun onBenefitClick(model: BenefitModel) {
        val type = LoyaltyCenterTrackingType.REWARDS_DETAIL
        // The shared enum constant's rawValue is overwritten with this benefit's type before
        // tracking.
        type.rawValue = model.type
        analytic_onModuleClicked(type)
    }

    /**
     * Account updates refresh only the birthday flag of the benefit module.
     */
    override fun onUserDidUpdate(user: User) {
        updateBenefitModule(user)
    }

    /**
     * The direction is decided from the cached favorites before the request. After success the
     * favorites are reloaded, then the change is posted; when favorites were never loaded, failure
     * is posted right away.
     */
    override fun modifyFavoriteBrand(brandId: String) {
        val isAddToFav = !isFavoriteBrand(brandId)
        favoriteBrandIds?.let {
            viewModelScope.launch {
                try {
                    if (isAddToFav) {
                        preferenceRepo.updateDesignerPreferences(gender, setOf(brandId))
                    } else {
                        preferenceRepo.removeDesignerPreferences(gender, setOf(brandId))
                    }
                    fetchFavoriteBrands()
                    postBrandItemChanged(true, brandId, isAddToFav)
                } catch (e: Exception) {
                    Logger.error("Fail to set favorite brand", e)
                    postBrandItemChanged(false, brandId, isAddToFav)
                }
            }
        } ?: postBrandItemChanged(false, brandId, isAddToFav)
    }

    /**
     * Any preference change reloads the favorite brand ids for the current gender.
     */
    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        viewModelScope.launch {
            fetchFavoriteBrands()
        }
    }

    /**
     * A coupon bus event reloads only the free-shipping subscription coupon.
     */
    override fun handleEvent() {
        viewModelScope.launch {
            updateCoupons()
        }
    }

    /**
     * Unregistering from both bus channels and removing the download listener is needed because
     * the bus, the download manager and the listener outlive this instance.
     */
    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(CouponEvent::class, this)
        videoDownloadListener?.also { ExoPlayerUtils.downloadManager.removeListener(it) }
        videoDownloadListener = null
    }

    /**
     * Nothing changes when the subscription fetch returns null. Otherwise the free-shipping coupon
     * is replaced, and every sheet coupon is reinserted as a block. For example, [c1, c2, b1,
     * footer] becomes [b1, footer] and then gets the coupons back at 0.
     */
    private suspend fun updateCoupons() {
        fetchBenefitSubscription()?.also {
            coupons.removeAll { item -> item.data?.type == CouponType.FREE_SHIPPING }
            coupons.add(it)
            bottomSheetItems?.also { items ->
                val couponIndex = items.indexOfFirst { item -> item is CouponUIModel }.coerceAtLeast(0)
                items.removeAll { item -> item is CouponUIModel }
                // Coupons go back where the first coupon was, or at the start when there was none.
                items.addAll(couponIndex.coerceAtMost(items.size), coupons)
            }
            attachCouponStatesToRewards()
            mutableActions.value = Event(LoyaltyCenterAction.UpdateBottomSheet)
        }
    }

    companion object {
        /**
         * The number of brands shown while collapsed, and the size the list must exceed to be
         * collapsible.
         */
        const val BRAND_LIST_COLLAPSE_COUNT = 3
    }
}
