/*
 * Drives a reward detail screen by getting a RewardDetailModel, either passed in or found by
 * reward type in fetched loyalty center data, turning it into RewardDetailUIModel rows and
 * publishing them through uiModelsResult. After each publish it may fetch a promotion and swap in
 * a coupon row. The birthday update and benefit subscription flows change the same mutable
 * uiModels list and post it again. fetchPromotions reads the uiModels and rewardDetailModel
 * properties rather than taking arguments, so those must be set before it runs. Errors become
 * Failure results, toast events or log entries.
 */
package com.raldeno.loyaltyslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.appservice.promo.PromoService
import com.raldeno.appservice.user.tier
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.analytics.RewardDetailFragmentAspect
import com.raldeno.loyaltyslice.models.CouponTitleUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel
import com.raldeno.loyaltyslice.models.RewardDetailAction
import com.raldeno.loyaltyslice.models.RewardDetailModel
import com.raldeno.loyaltyslice.models.RewardDetailUIModel
import com.raldeno.loyaltyslice.repos.LoyaltyCenterRepository
import com.raldeno.loyaltyslice.utils.getCouponsWithSource
import com.raldeno.loyaltyslice.utils.updateCoupon
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.uimodel.CouponActions
import com.raldeno.pandakit.uimodel.CouponEvent
import com.raldeno.pandakit.uimodel.CouponType
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.utils.BronzeTierInfo
import com.raldeno.pandakit.utils.UserTierInfo
import com.raldeno.pandakit.utils.currentTier
import com.raldeno.pandakit.utils.isAccessUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * When rewardDetailModel is given it wins and rewardType is ignored; when both are null no result
 * is ever posted.
 */
class RewardDetailViewModel(
    rewardDetailModel: RewardDetailModel?,
    private val rewardType: String?,
    private val loyaltyCenterRepository: LoyaltyCenterRepository,
    private val spendLevelRepository: SpendLevelRepository,
    private val promoService: PromoService = ApiClient.retrofit.create(
        PromoService::class.java
    )
) : ViewModel(), CouponActions, RewardDetailAction {
    /**
     * Holds the rows last published; later flows mutate this list in place and post the same
     * instance again.
     */
    var uiModels: MutableList<RewardDetailUIModel>? = null

    var rewardCode: String? = null
    /**
     * Every assignment, including false or a repeated true, runs trackImpressionIfNeeded, so
     * setting true twice records two impressions.
     */
    var impressed: Boolean = false
        set(value) {
            field = value

            trackImpressionIfNeeded()
        }
    var rewardDetailModel = rewardDetailModel
        set(value) {
            field = value
        }

    private val couponTypes = listOf(CouponType.WELCOME_GIFT, CouponType.BIRTHDAY_GIFT)
    /**
     * Read once at construction; only updateBirthday changes it, and fetchPromotions passes it
     * into the coupon row.
     */
    private var birthday = accountRepo.user?.dateOfBirth
    /**
     * Read once at construction, so hasMatchingCouponType does not see later changes to the user's
     * access status.
     */
    private val isAccessUser = accountRepo.user.isAccessUser
    private val mutableUiModelsResult = MutableLiveData<Result<List<RewardDetailUIModel>>>()
    val uiModelsResult: LiveData<Result<List<RewardDetailUIModel>>> = mutableUiModelsResult

    private val mutableToastEvent = MutableLiveData<Event<String>>()
    val toastEvent: LiveData<Event<String>> = mutableToastEvent

    private val mutableBirthdayResult =
        MutableLiveData<Event<Result<Boolean>>>()
    val birthdayResult: MutableLiveData<Event<Result<Boolean>>> = mutableBirthdayResult

    /**
     * Recomputed on every read: the current tier's primary color, or the bronze color when
     * UserTierInfo has no entry for that tier.
     */
    private val tierColor
        get() = colorInt((UserTierInfo.get(currentTier) ?: BronzeTierInfo).primaryColor)

    /**
     * Runs during construction, so a passed-in model is posted synchronously before any observer
     * attaches; LiveData replays the latest value to observers that attach later.
     */
    init {
        loadRewardDetail()
    }

    fun loadRewardDetail() {
        if (rewardDetailModel != null) {
            applyRewardDetail(rewardDetailModel!!)
        } else if (rewardType != null) {
            fetchRewardDetailModel(rewardType)
        }
    }

    /**
     * Records through the aspect's trackUseCoupon; createBenefitSubscription calls it after
     * subscribing succeeds.
     */
    fun trackDetailViewed() {
        RewardDetailFragmentAspect.aspectOf().trackUseCoupon()
    }

    /**
     * Publishes the built rows and then starts fetchPromotions, which reads the rewardDetailModel
     * property, not this parameter, so callers must assign that property first.
     */
    private fun applyRewardDetail(rewardDetailModel: RewardDetailModel) {
        this.rewardCode = rewardDetailModel.title
        uiModels = RewardDetailUIModel.buildUIModels(rewardDetailModel).toMutableList()
        mutableUiModelsResult.value = Result.Success(uiModels!!)

        fetchPromotions()
    }

    override fun onDetailClick(promotionId: String?) {
        trackPromotionTapped()
    }

    override fun performAction() {
        trackClaimTapped()
    }

    override fun onClaimRewardPackage(state: CouponUiState) {
        super.onClaimRewardPackage(state)
    }

    override fun createBenefitSubscription(subscriptionCode: String) {
        // All steps share one try, so a failure in subscribing, tracking or fetching skips the
        // rest and posts the API error toast instead.
        viewModelScope.launch {
            try {
                loyaltyCenterRepository.subscribeBenefit(subscriptionCode)

                trackDetailViewed()

                val benefitSubscription = loyaltyCenterRepository.fetchBenefitSubscription()

                // A null subscription leaves the rows and the bus untouched and shows no toast.
                if (benefitSubscription != null) {
                    EventBus.post(CouponEvent::class) { it.handleEvent() }

                    // Only the first coupon row's state is updated, in place; the list is then
                    // posted again so observers redraw.
                    uiModels?.let { uiModels ->
                        val state =
                            uiModels.filterIsInstance<RewardDetailUIModel.CouponUIModel>()
                                .firstOrNull()?.couponUiState
                        state?.let { it.updateCoupon(benefitSubscription) }

                        mutableUiModelsResult.value = Result.Success(uiModels)
                    }
                }
            } catch (ex: Exception) {
                mutableToastEvent.value =
                    Event(localizedString(R.string.pandakit_access_api_error_toast))
                Logger.error(
                    "Failed to send benefit subscription in reward detail page ",
                    ex
                )
            }
        }
    }

    override fun updateBirthday(birthday: DateTime) {
        // Posted before the coroutine starts, so loading shows at once.
        mutableBirthdayResult.value = Event(Result.Loading())

        viewModelScope.launch {
            try {
                accountRepo.updateUser(
                    birthday = birthday
                )

                // Stored before fetchPromotions so a rebuilt coupon row uses the new date.
                this@RewardDetailViewModel.birthday = birthday

                fetchPromotions()

                trackPageLoaded()

                mutableBirthdayResult.value = Event(Result.Success(true))
            } catch (e: Exception) {
                // A NoInternetException keeps its own message. Any other error counts as offline
                // when the network type is null or NONE, and otherwise gets the generic message.
                // For example, a failure while the network type is not NONE yields the generic
                // message.
                val message = when (e) {
                    is NoInternetException -> e.message
                    else -> if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                        NoInternetException().message
                    } else {
                        CommonException.Generic().message!!
                    }
                }

                mutableBirthdayResult.value = Event(
                    Result.Failure(
                        message
                    )
                )
            }
        }
    }

    // region marketing methods

    private fun trackPageLoaded() {
        RewardDetailFragmentAspect.aspectOf().trackFillInBirthday()
    }

    private fun trackImpression() {
        RewardDetailFragmentAspect.aspectOf().markDataLoaded()
    }

    private fun trackClaimTapped() {
        RewardDetailFragmentAspect.aspectOf().trackExclusiveBrands()
    }

    private fun trackPromotionTapped() {
        RewardDetailFragmentAspect.aspectOf().markPageLoaded()
    }

    /**
     * Fires only while impressed is true; the impressed setter calls it on each assignment.
     */
    fun trackImpressionIfNeeded() {
        if (impressed) {
            trackImpression()
        }
    }
    // endregion

    private fun hasMatchingCouponType(): Boolean {
        // True only when the model's type equals the raw value of WELCOME_GIFT or BIRTHDAY_GIFT
        // and the user is an access user.
        val contains = couponTypes.any { it.rawValue == rewardDetailModel?.type }

        return contains && isAccessUser
    }

    /**
     * Both repository calls run concurrently inside coroutineScope. If either throws, the other is
     * cancelled and the catch returns an empty list, so a failure looks the same as having no
     * coupons.
     */
    suspend fun fetchCoupons(
        scope: CoroutineScope,
        configurationList: List<CouponConfiguration>,
        promoCodeSources: Set<PromoCode.Source> = setOf(
            PromoCode.Source.BR_ACCESS,
            PromoCode.Source.WG_ACCESS
        )
    ): List<CouponUIModel> {
        return try {
            coroutineScope {
                val myPromotionsResultDeferred = async {
                    loyaltyCenterRepository.fetchMyPromotions()
                }
                val spendLevelDeferred = async {
                    spendLevelRepository.getSpendLevel()
                }

                val promotionEntry = myPromotionsResultDeferred.await()
                val levelEntry = spendLevelDeferred.await()

                // Coupons are gathered per source in the set's iteration order and concatenated;
                // with the default set, BR_ACCESS coupons come before WG_ACCESS ones.
                val couponEntries = promoCodeSources
                    .flatMap { promotionEntry.getCouponsWithSource(it, levelEntry) }

                couponEntries.map {
                    CouponUIModel.map(
                        it,
                        configurationList
                    ).apply {
                        // Each coupon is tinted with the current tier color.
                        this.data?.tintColor = tierColor
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("Failed to fetch promo code in loyalty center page ", e)

            emptyList()
        }
    }

    private fun fetchPromotions() {
        rewardDetailModel?.let {
            // Nothing is fetched for other reward types or non-access users, or when
            // fetchRewardDetailModel already attached a coupon.
            if (!hasMatchingCouponType() || it.coupon != null) {
                return
            }

            val type = it.type ?: return

            val couponType = CouponType.fromRawValue(type) ?: return

            viewModelScope.launch {
                try {
                    // A missing promotion ID ends the coroutine quietly and leaves the published
                    // rows unchanged.
                    val promotionId = it.promotionID ?: return@launch

                    val promotion = promoService.fetchPromotion(promotionId)

                    val models = uiModels

                    // Existing coupon rows are dropped before the new one is appended, so repeated
                    // calls, such as after updateBirthday, keep a single coupon row at the end of
                    // the list.
                    models?.removeAll { model ->
                        model is RewardDetailUIModel.CouponUIModel
                    }

                    models?.add(
                        RewardDetailUIModel.CouponUIModel.createCouponUIModel(
                            promotion,
                            couponType,
                            birthday,
                            it.promotionID,
                            it.configuration
                        )
                    )

                    models?.let {
                        mutableUiModelsResult.value = Result.Success(models)
                    }
                } catch (ex: Exception) {
                    // Failures only log; the rows already published stay on screen.
                    Logger.error("Failed to fetch promotion in reward detail page ", ex)
                }
            }
        }
    }

    fun fetchRewardDetailModel(rewardType: String) {
        viewModelScope.launch {
            try {
                // Cleared so the rows stay null while loading until applyRewardDetail rebuilds
                // them.
                uiModels = null
                mutableUiModelsResult.value = Result.Loading()

                val fetchLoyaltyCenterData = loyaltyCenterRepository.fetchLoyaltyCenterData()
                val loyaltyCenters = fetchLoyaltyCenterData.loyaltyCenterList
                val configurations = fetchLoyaltyCenterData.configurationList
                val bottomSheetTooltips = fetchLoyaltyCenterData.bottomSheetList.toMutableList()
                val userTier = accountRepo.user?.tier
                // The reward type matches case-insensitively, so "welcome_gift" finds an entry
                // typed "WELCOME_GIFT".
                val firstOrNull = loyaltyCenters.firstOrNull {
                    it.type.equals(rewardType, true)
                }
                val rewardDetailModel = firstOrNull?.let {
                    // The entry is used only if one of its items is for the user's current tier.
                    // Otherwise, as when no entry matches, a Failure is posted and loading stops.
                    if (it.items?.any { item -> item.tier == userTier } == true) {
                        RewardDetailModel.map(
                            firstOrNull,
                            configurations,
                            userTier
                        )
                    } else {
                        null
                    }
                }

                if (rewardDetailModel == null) {
                    mutableUiModelsResult.value =
                        Result.Failure("")
                    return@launch
                }

                // Coupons are fetched only when the first bottom sheet entry is a
                // CouponTitleUIModel.
                if (bottomSheetTooltips.firstOrNull() is CouponTitleUIModel) {
                    val coupons = fetchCoupons(
                        this,
                        configurationList = configurations
                    )

                    // The attached coupon is the first whose type raw value equals the model type,
                    // ignoring case, or null if none does. An attached coupon makes
                    // fetchPromotions skip its own fetch.
                    if (coupons.isNotEmpty()) {
                        rewardDetailModel.coupon =
                            coupons.map { it.data }.find {
                                it?.type?.rawValue.equals(
                                    rewardDetailModel.type,
                                    true
                                )
                            }
                    }
                }

                // Assigned before applyRewardDetail because fetchPromotions reads this property.
                this@RewardDetailViewModel.rewardDetailModel = rewardDetailModel

                applyRewardDetail(rewardDetailModel)
            } catch (e: Exception) {
                // Uses the same message mapping as updateBirthday, posted as the rows' Failure.
                val message = when (e) {
                    is NoInternetException -> e.message
                    else -> if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                        NoInternetException().message
                    } else {
                        CommonException.Generic().message!!
                    }
                }

                mutableUiModelsResult.value =
                    Result.Failure(
                        message
                    )
            }
        }
    }

    /**
     * Returns the index of the first coupon row typed BIRTHDAY_GIFT, -1 when there is none, or
     * null when no rows are built.
     */
    fun findFirstNonBirthdayIndex(): Int? {
        return uiModels?.indexOfFirst {
            it is RewardDetailUIModel.CouponUIModel &&
                    it.couponUiState.type == CouponType.BIRTHDAY_GIFT
        }
    }

    /**
     * CTA taps are tracked through the same call as onDetailClick.
     */
    override fun onCouponCTAClick(couponUiState: CouponUiState) {
        trackPromotionTapped()
    }
}
