/*
 * Loads promo codes, money-off and percent-off coupons and coupon configurations in parallel,
 * merges them into coupon items, and exposes them with the order's current promo code as LiveData.
 * Construction starts fetchPromoCodes and seeds the promo code item from the checkout order; fetch
 * results flow into loadAvailablePromos, which rewrites both LiveData values. applyPromoCode and
 * deletePromoCode set Loading, call the repository in viewModelScope, then post an
 * InternalCheckoutEvent or store a Failure with the checkout error message.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.MyOfferType
import com.raldeno.appservice.promo.MyPromotion
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.events.InternalCheckoutEvent
import com.raldeno.checkoutslice.models.CouponItem
import com.raldeno.checkoutslice.models.PromoCodeItem
import com.raldeno.checkoutslice.models.availablePromos
import com.raldeno.checkoutslice.repos.CheckoutRepository
import com.raldeno.checkoutslice.utils.checkoutErrorMessage
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.repos.CouponRepository
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.uimodel.CouponUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class PromoCodeViewModel(
    private val checkoutRepository: CheckoutRepository,
    private val couponRepository: CouponRepository,
    private val cachedContentRepository: CachedContentRepository
) : ViewModel() {

    /**
     * Stays Loading until fetchPromoCodes either loads promos or stores a Failure.
     */
    private val couponItems = MutableLiveData<Result<List<CouponItem>>>(Result.Loading())
    /**
     * Assigned in init, after fetchPromoCodes has been launched.
     */
    private lateinit var _promoCodeItem: MutableLiveData<Result<PromoCodeItem>>

    init {
        fetchPromoCodes()
        val promoCode = getOrderPromoCode()
        // An existing order code is passed for both PromoCodeItem arguments; with no code only
        // null is passed.
        _promoCodeItem = if (promoCode != null) {
            MutableLiveData(Result.Success(PromoCodeItem(promoCode, promoCode)))
        } else {
            MutableLiveData(Result.Success(PromoCodeItem(null)))
        }
    }

    fun getCouponItems(): LiveData<Result<List<CouponItem>>> = couponItems

    fun getOrderPromoCode(): String? {
        return checkoutRepository.checkoutOrder?.promocode
    }

    fun hasCouponItems(): Boolean {
        // False while Loading, on Failure, or when the loaded list is empty.
        return (couponItems.value as? Result.Success)?.value?.isNotEmpty() == true
    }

    fun getPromoCodeItem(): LiveData<Result<PromoCodeItem>> {
        return _promoCodeItem
    }

    fun loadAvailablePromos(
        promoCodes: List<PromoCode>,
        promotions: List<Entry>?,
        couponConfigs: List<CouponConfiguration>?
    ) {
        // Runs even when the order has no code, so a null code is written and every coupon item
        // gets a null code.
        getOrderPromoCode().let { promoCode ->
            _promoCodeItem.value = Result.Success(PromoCodeItem(promoCode, promoCode))
            // If availablePromos yields null, couponItems is left as it was, which may still be
            // Loading.
            promoCodes.availablePromos(promotions)?.let { promos ->
                couponItems.value = Result.Success(promos.map {
                    CouponItem(promoCode, it.first).apply {
                        uiState = CouponUtil.map(it.second, couponConfigs, CouponUiState.Mode.PROMO_CODE).apply {
                            // A coupon that is already selected gets a disabled call to action.
                            ctaEnabled = !selected
                            ctaLabel = actionText
                            tintColor = colorInt(R.color.text_gold)
                        }
                    }
                })
            }
        }
    }

    fun getOrderId(): Int? {
        // Null when there is no checkout order.
        return checkoutRepository.checkoutOrder?.checkoutId?.toInt()
    }

    // Reports a successfully applied promo code to analytics.
    // Tracked by CheckoutPromoCodeAspect
    fun trackPromoCodeApplied() = Unit

    fun applyPromoCode(promoCode: String?, completion: () -> Unit) {
        // Null or blank input returns at once: LiveData is untouched and completion is never
        // called.
        if (promoCode.isNullOrBlank()) {
            return
        }
        // The success path below never rewrites this value, so it stays Loading here; only a
        // failure replaces it.
        _promoCodeItem.value = Result.Loading()
        viewModelScope.launch {
            try {
                checkoutRepository.applyPromoCode(promoCode)
                EventBus.post(InternalCheckoutEvent::class) {
                    it.onPromoCodeApplied(promoCode)
                }
                // Runs after the event is posted and before completion.
                trackPromoCodeApplied()
                completion()
            } catch (e: Exception) {
                // Any exception, including one thrown by the event handlers or completion, ends up
                // as this Failure.
                _promoCodeItem.value = Result.Failure(e.checkoutErrorMessage)
            }
        }
    }

    fun deletePromoCode(promoCode: String?) {
        if (promoCode.isNullOrBlank()) {
            return
        }
        _promoCodeItem.value = Result.Loading()
        viewModelScope.launch {
            try {
                checkoutRepository.deletePromoCode()
                // Coupons are unselected in place and the same Result is assigned again so
                // observers are notified.
                _promoCodeItem.value = Result.Success(PromoCodeItem(null))
                (couponItems.value as? Result.Success<List<CouponItem>>)?.let {
                    it.value.forEach { it.selected = false }
                    couponItems.value = it
                }
                EventBus.post(InternalCheckoutEvent::class) {
                    it.onPromoCodeDeleted(promoCode)
                }
            } catch (e: Exception) {
                _promoCodeItem.value = Result.Failure(e.checkoutErrorMessage)
            }
        }
    }

    fun fetchPromoCodes() {
        viewModelScope.launch {
            supervisorScope {
                try {
                    // The three requests run concurrently; awaitAll rethrows the first failure,
                    // which the catch below turns into a coupon Failure.
                    awaitAll(
                        async { checkoutRepository.fetchPromoCodes() },
                        async {
                            couponRepository.fetchCoupons(listOf(MyOfferType.OFFER_MONEY_OFF, MyOfferType.OFFER_PERCENT_OFF))
                        },
                        async { cachedContentRepository.getOrRequestCouponConfigurations() }
                    ).run {
                        // Results are read by position, so the order of the async calls must stay
                        // promo codes, coupons, configurations.
                        loadAvailablePromos(
                            first() as List<PromoCode>,
                            (get(1) as? MyPromotion)?.entries,
                            last() as List<CouponConfiguration>?
                        )
                    }
                } catch (e: Exception) {
                    couponItems.value = Result.Failure(
                        when {
                            // A NoInternetException keeps its own message; otherwise a known
                            // network type other than NONE gives the generic message, and no known
                            // network gives the no-internet message.
                            e is NoInternetException -> e.message
                            Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
                            else -> NoInternetException().message
                        }
                    )
                }
            }
        }
    }

    fun applyPromoCodeIfPresent(promoCode: String?, completion: () -> Unit): String? {
        // Returns the input unchanged whatever the outcome; a blank non-null code is passed on but
        // ignored by applyPromoCode.
        promoCode?.let { applyPromoCode(it, completion) }
        return promoCode
    }
}
