/*
 * Loads a logged-in user's referrals and the referrer and referee promotion values in parallel,
 * then sorts the referral promo codes into available and unavailable lists exposed as LiveData.
 * fetchReferrals reports a Loading, Success or Failure state around that work, and
 * buildReferralCodeLists does the sorting, putting one summary row for awaiting referrals at the
 * top of the unavailable list. A country change from the event bus, or a user without a username,
 * sets both lists to null. Terms-and-conditions taps go through a throttle and become a one-shot
 * toast event holding the matching coupon's detail text.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.adapters.PromoCodeItemAction
import com.raldeno.accountslice.adapters.PromoCodeType
import com.raldeno.accountslice.models.ReferralPromoCodeUIModel
import com.raldeno.accountslice.repos.ReferralRepository
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.appservice.referral.Referral
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.repos.PromoRepository
import com.raldeno.pandakit.repos.ReferralPromotionId
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class ReferralRewardsViewModel(
    private val promoRepository: PromoRepository,
    private val referralRepository: ReferralRepository,
    private val cachedContentRepository: CachedContentRepository
) : ViewModel(), SettingEvent, PromoCodeItemAction {

    /**
     * Carries only the load status; the code lists themselves are published through availableCodes
     * and unavailableCodes.
     */
    private val _rewardsState = MutableLiveData<Result<Unit>>()
    val rewardsStateLiveData: LiveData<Result<Unit>> = _rewardsState

    private val _toastEvent = MutableLiveData<Event<String?>>()
    val toastEventLiveData: LiveData<Event<String?>> = _toastEvent

    /**
     * Null means the lists were cleared, for a logged-out user or a country change, which differs
     * from an empty list after a successful load.
     */
    val availableCodes = MutableLiveData<List<ReferralPromoCodeUIModel>?>()
    val unavailableCodes = MutableLiveData<List<ReferralPromoCodeUIModel>?>()

    init {
        // Paired with the unregister in onCleared, so the bus stops calling onChangeCountry once
        // this view model is cleared.
        EventBus.register(SettingEvent::class, this)
    }

    /**
     * Built lazily once on viewModelScope, so every tap goes through the same throttle instance
     * with its 300 ms interval.
     */
    private val throttleUpdateCouponConfigResult by lazy {
        throttle(
            coroutineScope = viewModelScope,
            intervalMillis = 300L
        ) { promotionId: String ->
            val couponConfiguration = cachedContentRepository.getOrRequestCouponConfigurations()
                ?.firstOrNull { it.promotionId == promotionId }?.tcDetail
            // The text is null when no configuration list is returned or none has this
            // promotionId, and the Event then carries null.
            _toastEvent.value = Event(couponConfiguration)
        }
    }

    fun fetchReferrals() {
        // If user is logged in, fetch referrals and promo codes
        if (!accountRepo.user?.username.isNullOrBlank()) {
            viewModelScope.launch {
                _rewardsState.value = Result.Loading()
                try {
                    // Inside coroutineScope, a failure in any of the three async calls cancels the
                    // others and is rethrown at await, so the catch below receives it.
                    coroutineScope {
                        val referralsResult = async { referralRepository.fetchReferrals() }
                        val promoResultReferrer =
                            async { promoRepository.fetchReferralPromotionValue() }
                        val promoResultReferee =
                            async { promoRepository.fetchReferralPromotionValue(ReferralPromotionId.REFEREE) }

                        val referrals = referralsResult.await()
                        val promoResultReferrerValue = promoResultReferrer.await().toString()
                        val promoResultRefereeValue = promoResultReferee.await().toString()

                        buildReferralCodeLists(
                            referrals,
                            promoResultReferrerValue,
                            promoResultRefereeValue
                        )
                        _rewardsState.value = Result.Success(Unit)
                    }

                } catch (e: Exception) {
                    // Any exception, including one from building the lists, ends in Failure with
                    // an empty message, and the previous lists stay as they were.
                    _rewardsState.value = Result.Failure("")
                }
            }
        } else {
            // A user without a username gets Success with both lists null rather than an error.
            _rewardsState.value = Result.Success(Unit)
            clearCodes()
        }
    }

    override fun showTermsAndConditions(promotionId: String) = throttleUpdateCouponConfigResult(promotionId)

    /**
     * Every country change clears the codes whatever its source, and fetchReferrals must run again
     * to fill them.
     */
    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) = clearCodes()

    override fun onCleared() {
        EventBus.unregister(SettingEvent::class, this)
        super.onCleared()
    }

    /**
     * Returns the LiveData instance itself, so each adapter type observes the list that
     * buildReferralCodeLists and clearCodes assign.
     */
    fun getCodesByType(type: PromoCodeType) =
        when (type) {
            PromoCodeType.AVAILABLE -> availableCodes
            PromoCodeType.UNAVAILABLE -> unavailableCodes
        }

    private fun clearCodes() {
        availableCodes.value = null
        unavailableCodes.value = null
    }

    private fun buildReferralCodeLists(
        referrals: List<Referral>,
        promoResultReferrerValue: String,
        promoResultRefereeValue: String
    ) {
        // The receiver of with is the Pair from partition: first holds the codes that pass, second
        // holds the rest.
        with(referrals.filter {
            // Skip referrals still in AWAIT status
            it.referralStatus != Referral.Status.AWAIT
        }
            // Referral code unpacked, then filter null codes or codes with null fields
            .filter {
                val promoCode = it.promoCode
                promoCode != null
                        && promoCode.dateFrom != null
                        && promoCode.dateTo != null
                        && promoCode.promocode != null
                        && promoCode.source != null
                        && promoCode.used != null
            }
            // From valid codes, partition into available vs. used/expired
            .partition {
                val promoCode = it.promoCode
                val promoCodeDateTo = it.promoCode?.dateTo
                val promoCodeUsed = it.promoCode?.used

                // For example, used = false with dateTo tomorrow goes to first, while used = true,
                // or a dateTo that is now or earlier, goes to second because the comparison is
                // strict.
                promoCode?.dateFrom != null
                        && promoCodeDateTo != null
                        && promoCodeUsed != null
                        && !promoCodeUsed
                        && promoCodeDateTo > DateTime.now()
            }) {
            // Create the promo code list types
            availableCodes.value = first.map { ReferralPromoCodeUIModel(it.promoCode, if (it.promoCode?.source == PromoCode.Source.REFERRER) promoResultReferrerValue else promoResultRefereeValue) }
            // A REFERRER source takes the referrer value, and any other source takes the referee
            // value.
            val unavailableCodeList = second.map { ReferralPromoCodeUIModel(it.promoCode, if (it.promoCode?.source == PromoCode.Source.REFERRER) promoResultReferrerValue else promoResultRefereeValue, isValid = false) }
                .toMutableList()

            // Add pending referrals from original list to UI model, at the top
            referrals.filter { it.referralStatus == Referral.Status.AWAIT }
                .takeIf { it.isNotEmpty() }
                ?.run {
                    // For example, three AWAIT referrals give one row with awaitCount 3, no promo
                    // code and the referrer value, inserted at index 0.
                    ReferralPromoCodeUIModel(
                        promoCode = null,
                        promotionValue = promoResultReferrerValue,
                        awaitCount = size,
                        isValid = false
                    )
                }
                ?.let { unavailableCodeList.add(0, it) }
            // Referrals dropped by the null-field filter appear in neither list.
            unavailableCodes.value = unavailableCodeList

        }
    }
}
