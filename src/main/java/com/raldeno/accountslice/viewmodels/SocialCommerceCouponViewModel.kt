/*
 * Loads the state for an affiliate promotion screen and shares a mini program link to WeChat.
 * Construction triggers the load, which posts Loading, then fetches promotions and a share coupon
 * in parallel. It posts either a Success built from both or a retry Failure, all through the one
 * results LiveData. Any exception that escapes the load coroutine also ends in that retry Failure.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.AffiliatePromotionUiState
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.repos.PromoRepository
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.pandakit.utils.appendAffiliateProfile
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import com.raldeno.socialsdk.model.MiniProgramShare
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class SocialCommerceCouponViewModel(
    private val contentRepository: ContentRepository,
    private val promoRepository: PromoRepository,
) : ViewModel() {
    companion object {
        private const val SC_SHARE_COVER =
            "https://cdn.example/10000/66472a23-c78c-4d90-bd1a-c96f5d35970f_coupon-final-2.png"
        private const val MINI_PROGRAM_HOME_LINK = "pages/home/index"
    }

    private val results: MutableLiveData<Result<AffiliatePromotionUiState>> = MutableLiveData()

    val getResults: LiveData<Result<AffiliatePromotionUiState>>
        get() = results

    /**
     * Turns an exception thrown inside the load coroutine, such as one rethrown by await, into the
     * same retry Failure as an unsuccessful response.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        showRetryError()
    }

    init {
        loadData()
    }

    fun showRetryError() {
        results.postValue(Result.Failure(localizedString(R.string.appkit_error_retry)))
    }

    fun loadData() {
        // Loading is posted before the coroutine starts, so observers see it ahead of the Success
        // or Failure posted later.
        results.postValue(Result.Loading())

        viewModelScope.launch(exceptionHandler) {
            // supervisorScope stops a failing async child from cancelling its sibling. The failure
            // instead surfaces at await and reaches exceptionHandler.
            supervisorScope {
                val promoRequest = async { promoRepository.fetchAffiliatePromotions() }
                val shareCoupons = async { contentRepository.fetchAffiliateShareCoupon() }
                val promotionResponse = promoRequest.await()
                // The share coupon is only awaited once the promotions request succeeded
                if (promotionResponse.isSuccessful) {
                    val content = shareCoupons.await()
                    val uiState =
                        AffiliatePromotionUiState.fromPromotions(content, promotionResponse.body()?.promotions)
                    results.postValue(Result.Success(uiState))
                } else {
                    // shareCoupons is never awaited on this path, but supervisorScope still waits
                    // for it to finish before returning.
                    showRetryError()
                }
            }
        }
    }

    fun shareMiniProgram() {
        viewModelScope.launch {
            // The westore home is the fallback page where the mini program cannot open.
            val shortLink = WebUriUtil.getBaseUrl()
            val filterMiniUrl = MINI_PROGRAM_HOME_LINK.appendAffiliateProfile()
            val message = MiniProgramShare(path = filterMiniUrl, fallbackUrl = shortLink)
            // An empty name fills the title when accountRepo has no current user.
            message.title = localizedString(R.string.account_gravity_star_share_coupon_minip_description,
                accountRepo.user?.name ?: "")
            message.imageUrl = SC_SHARE_COVER
            SocialSdk.share(message, SocialPlatform.WECHAT)
        }
    }
}
