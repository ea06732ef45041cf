/*
 * Loads a referral dashboard and builds a share payload for it, exposing both to the UI as
 * LiveData. On creation it starts the dashboard load and registers with the EventBus for one-click
 * login callbacks, and it unregisters when cleared. The load fetches the dashboard and two
 * promotion values in parallel, combines them into a model, and keeps that model for later share
 * requests. Sharing requires a non-blank username: without one, a login event is emitted and the
 * share is retried once login succeeds.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.ReferralModel
import com.raldeno.accountslice.repos.ReferralRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.defaultSharePanel
import com.raldeno.pandakit.repos.PromoRepository
import com.raldeno.pandakit.repos.ReferralPromotionId
import com.raldeno.pandakit.utils.OneClickLoginEvent
import com.raldeno.pandakit.utils.moshi
import com.raldeno.socialsdk.model.MiniProgramShare
import com.raldeno.socialsdk.model.SocialScene
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.net.URLEncoder

class ReferralDashboardViewModel(val promoRepository: PromoRepository,
                                 val referralRepository: ReferralRepository)
    :ViewModel() , OneClickLoginEvent {

    /**
     * Holds the last successfully loaded model and stays null until the first load succeeds. Share
     * image and getReferralCode read from it.
     */
    private var referralModel: ReferralModel? = null
    // set when sharing waits for the user to log in
    private var pendingShare = false

    private val dashboard = MutableLiveData<Result<ReferralModel>>()
    private val loginEvent = MutableLiveData<Event<Unit>>()
    /**
     * Carries a JSON-serialized SocialShareParameter on success or a localized message on failure,
     * wrapped in Event.
     */
    private val shareResult = MutableLiveData<Event<Result<String>>>()

    val referralDashboard: LiveData<Result<ReferralModel>>
        get() = dashboard

    val loginRequiredEvent: LiveData<Event<Unit>>
        get() = loginEvent

    val shareEvent: LiveData<Event<Result<String>>>
        get() = shareResult

    init {
        fetchReferralDashboard()
        EventBus.register(OneClickLoginEvent::class, this)
    }

    /**
     * Called through the EventBus registration made in init.
     */
    override fun onOneClickLoginSuccess() {
        resumePendingShare()
    }

    /**
     * Clears the flag before checking the user, so a login that still leaves the username blank
     * drops the pending share rather than retrying it.
     */
    fun resumePendingShare() {
        if (pendingShare) {
            pendingShare = false

            if (!accountRepo.user?.username.isNullOrBlank()) {
                shareReferral()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(OneClickLoginEvent::class, this)
    }

    fun fetchReferralDashboard() {
        viewModelScope.launch {
            dashboard.postValue(Result.Loading())

            // Under supervisorScope a failing async does not cancel its siblings or the launch.
            // Its exception is rethrown at await and reaches the catch below.
            supervisorScope {
                try {
                    val dashboardDef =  async { referralRepository.fetchReferralDashboard() }
                    //fetch referrer promotion & referee promotion at the same time
                    val referrerDef = async { promoRepository.fetchReferralPromotionValueWithCurrencySymbol() }
                    val refereeDef = async { promoRepository.fetchReferralPromotionValueWithCurrencySymbol(promotionId = ReferralPromotionId.REFEREE) }

                    // Only the first dashboard entry is used, and an empty list passes null to
                    // fromDashboard.
                    val dashboard = dashboardDef.await().firstOrNull()
                    val referrerPromotion =  referrerDef.await()
                    val refereePromotion = refereeDef.await()


                    val model = ReferralModel.fromDashboard(dashboard,referrerPromotion,refereePromotion)


                    this@ReferralDashboardViewModel.dashboard.postValue(Result.Success(model))

                    // Stored only after the success has been posted, so a failed load keeps the
                    // previous model.
                    referralModel = model
                }catch (ex: Exception){
                    // Picks the message by cause. A NoInternetException keeps its own message. A
                    // failure while the device reports a network other than NONE gets the generic
                    // message. Otherwise, including when the network type is null, the no-internet
                    // message is used.
                    val error =  if(ex is NoInternetException) {
                        ex.message
                    } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        CommonException.Generic().message!!
                    } else {
                        NoInternetException().message
                    }
                    this@ReferralDashboardViewModel.dashboard.postValue(Result.Failure(error))
                }
            }
        }

    }

    /**
     * Returns the model's programTC, or an empty string before any successful load.
     */
    fun getReferralCode(): String {
        return referralModel?.programTC ?: ""
    }

    /**
     * With no logged-in username, only the login request is posted and the share waits in
     * pendingShare.
     */
    fun onShareClicked() {
        if (!accountRepo.user?.username.isNullOrBlank()) {
            shareReferral()
        } else {
            loginEvent.postValue(Event(Unit))
            pendingShare = true
        }
    }

    private fun shareReferral() {
        viewModelScope.launch {
            shareResult.postValue(Event(Result.Loading()))

            try {
                val referralToken = referralRepository.fetchReferralToken()

                // Fills the copy-link template in order with the token, country code, language
                // tag, currency code and the URL-encoded first name, which is empty when there is
                // no user.
                val copyLinkText = String.format(REFERRAL_COPY_LINK, referralToken.referralToken, jurisdiction.countryCode, jurisdiction.languageTag,
                        jurisdiction.currencyCode, URLEncoder.encode(accountRepo.user?.firstName ?: "", "UTF-8"))

                // A fresh UUID goes into shareId, so each share call produces a different path.
                val wechatMiniPrgShareUrlModified = String.format(REFERRAL_MINI_PROGRAM_SHARE_PATH, referralToken.referralToken,
                        PandaKitSlice.generateUuid())

                val shareMessage = MiniProgramShare(path = wechatMiniPrgShareUrlModified, fallbackUrl = REFERRAL_FALLBACK_URL)

                // The first name is passed with a trailing space, or just the space when the user
                // has none.
                shareMessage.title = localizedString(R.string.account_referral_wechat_headline_shared, "${accountRepo.user?.firstName ?: ""} ")
                shareMessage.imageUrl = referralModel?.miniPImageUrl ?: ""
                shareMessage.scene = SocialScene.WECHAT_SESSION

                val shareParameter = SocialShareParameter(shareItems = defaultSharePanel(shareMessage, null, copyLinkText),
                        wechatNotInstallMsg = R.string.account_referral_wechat_not_installed,
                        wechatNotSupportMsg = R.string.account_referral_wechat_version_not_supported,
                        copySuccessMsg = R.string.account_referral_copy_link_success)

                // The parameter is sent to observers as a JSON string built with the moshi
                // adapter, not as an object.
                shareResult.postValue(Event(Result.Success(moshi.adapter(SocialShareParameter::class.java).toJson(shareParameter))))

            } catch (exception: Exception) {
                // Any failure, including the token fetch, is reported with the same localized
                // share-error text.
                shareResult.postValue(Event(Result.Failure(localizedString(R.string.account_referral_dashboard_error_message_share))))
            }
        }
    }

    companion object {
        private const val REFERRAL_MINI_PROGRAM_SHARE_PATH = "/pages/referral/referee/index?refToken=%s&shareId=%s&from=androidreferral"
        private const val REFERRAL_FALLBACK_URL = "https://www.shop.example/cn/refer-a-friend"
        private const val REFERRAL_COPY_LINK = "https://mini.shop.example/referral?token=%s&country=%s&language=%s&currency=%s&name=%s"
    }

}
