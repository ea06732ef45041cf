/*
 * Adds one size variant to the bag while fetching an add-to-bag recommendation alongside it, and
 * reports progress through atbResult as a Loading event followed by Failure or Success events.
 * addVariantToBag runs both calls as concurrent child jobs in viewModelScope and waits for the
 * add. It then either stops or posts the recommendation. A user with a blank username may be sent
 * to login, but at most once per view model, gated by loginPrompted. A last Success carrying null
 * is posted one second later.
 */
package com.raldeno.pandakit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.bag.BagItemAddRequest
import com.raldeno.appservice.bag.BagRepository
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.R
import com.raldeno.pandakit.analytics.LoginOccasion
import com.raldeno.pandakit.repos.RecommendationRepository
import com.raldeno.pandakit.size.ATBRecommendationParameter
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.uimodel.merchantSelection
import com.raldeno.pandakit.utils.ATBErrorMsg
import com.raldeno.pandakit.utils.login
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class SizeSelectedShareViewModel(
    private val bagRepository: BagRepository,
    private val recommendationRepository: RecommendationRepository
) : ViewModel() {
    /**
     * Starts true and is set to false by the compareAndSet below when login is first opened, so
     * later adds in this view model neither reopen login nor count as needing it.
     */
    private var loginPrompted = AtomicBoolean(true)

    val checkoutItem: MutableLiveData<Event<CheckoutRequest.Item>> = MutableLiveData()

    val selectedVariant = MutableLiveData<Event<MerchantSizeVariant>>()

    val dismissVariant: MutableLiveData<Event<MerchantSizeVariant>> = MutableLiveData()

    val addedVariant: MutableLiveData<Event<MerchantSizeVariant>> = MutableLiveData()

    /**
     * Kept private so only this class posts; observers see it through atbResult.
     */
    private val mutableAtbResult = MutableLiveData<Event<Result<ATBRecommendationParameter?>>>()

    val atbResult: LiveData<Event<Result<ATBRecommendationParameter?>>> = mutableAtbResult

    fun addVariantToBag(
        variant: MerchantSizeVariant,
        sendDismissEvent: Boolean = true,
        enableRecommendation: Boolean = true
    ) {
        viewModelScope.launch {
            val productId = variant.productId
            // A null merchantId is sent as an empty string, and the quantity is always one.
            val request = BagItemAddRequest(
                merchantId = variant.merchantId ?: "",
                productId = productId,
                quantity = "1",
                scale = variant.sizeVariant.scale,
                size = variant.sizeVariant.size,
                merchantSelection = variant.merchantSelection
            )

            // Add-to-bag runs as its own child job so the recommendation fetch below can proceed
            // in parallel; it yields null when the add failed.
            val atb = async {
                try {
                    // Loading is posted from inside the child job, so observers get it even if the
                    // add fails immediately.
                    mutableAtbResult.postValue(
                        Event(
                            Result.Loading(
                                localizedString(R.string.pandakit_pdp_atb_new_animation_loading)
                            )
                        )
                    )
                    // Its return value becomes atb's result, which is tested against null after
                    // the join.
                    bagRepository.addItemToBag(request)
                } catch (e: Exception) {
                    Logger.error("Add to bag error in PDP.", e)
                    mutableAtbResult.postValue(
                        Event(
                            Result.Failure(
                                e.ATBErrorMsg
                            )
                        )
                    )
                    null
                }
            }

            val recommendation = async {
                // When disabled, the recommendation is null, so the later Success event carries no
                // recommendation.
                if (enableRecommendation) {
                    try {
                        recommendationRepository.fetchATBRecommendation(variant.productId)
                    } catch (e: Exception) {
                        Logger.error("Fetch atb recommendation error in PDP.", e)
                        null
                    }
                } else {
                    null
                }
            }

            // Exceptions are caught inside the job, so the await that follows yields the add
            // result or null and does not throw.
            atb.join()
            // True only when a user exists with a null or blank username and login has not yet
            // been prompted. With no user at all, the safe call gives null, and the comparison
            // with true is false.
            val needLogin =
                accountRepo.user
                    ?.let { it.username.isNullOrBlank() } == true && loginPrompted.get()
            // Continues unless the add failed and no login is needed; otherwise the pending
            // recommendation is cancelled.
            if (atb.await() != null || needLogin) {
                if (sendDismissEvent) {
                    // Only posted when the caller asked for it, and only on the continuing path.
                    addedVariant.postValue(Event(variant))
                }
            } else {
                // The last atbResult left for observers is then the Failure posted by the add job.
                recommendation.cancel()
                return@launch
            }

            // Null if fetching failed or recommendations were disabled.
            val recommendationResult = recommendation.await()
            mutableAtbResult.postValue(
                Event(
                    Result.Success(
                        recommendationResult,
                        localizedString(R.string.pandakit_add_to_bag)
                    )
                )
            )
            // Re-reads the user without checking loginPrompted; the compareAndSet below ensures
            // login opens only once.
            val needLoginAfterFetchRecommendation =
                accountRepo.user
                    ?.let { it.username.isNullOrBlank() } == true

            if (needLoginAfterFetchRecommendation) {
                // Login is triggered before the delay below
                if (loginPrompted.compareAndSet(true, false)) {
                    Navigator.current.login(disableAccessOnboarding = true, loginOccasion = LoginOccasion.ATB)
                }
            }
            // The Success carrying the recommendation stays as the latest value for one second
            // before the reset below.
            delay(1_000)

            // Ends the sequence with a Success that has no recommendation and no message.
            mutableAtbResult.postValue(
                Event(
                    Result.Success(
                        null
                    )
                )
            )
        }
    }
}
