/*
 * Loads referral promotion text, the raw promotion value and a reward image source, and exposes
 * them through two LiveData fields and one Compose state. The view model registers with the event
 * bus in init and unregisters in onCleared. A country change reloads the promotion text and value
 * but not the reward image. Each fetch runs in its own coroutine in viewModelScope, so the three
 * initial loads can finish in any order.
 */
package com.raldeno.accountslice.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.R
import com.raldeno.accountslice.repos.ReferralRepository
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.repos.PromoRepository
import kotlinx.coroutines.launch
import java.util.Locale

class ReferralViewModel(
    private val promoRepository: PromoRepository,
    private val referralRepository: ReferralRepository,
) : ViewModel(), SettingEvent {

    //region Live data
    private val promotionMessage = MutableLiveData<String?>()
    val promotionMessageLiveData: LiveData<String?> = promotionMessage
    private val rewardsSource = MutableLiveData<String?>()
    val rewardsSourceLiveData: LiveData<String?> = rewardsSource
    val promotionValueState = mutableStateOf<String?>(null)

    //endregion
    init {
        EventBus.register(SettingEvent::class, this)
        fetchReferralPromotion()
        fetchReferralRewards()
        fetchReferralPromotionValue()
    }

    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        fetchReferralPromotion() // Get price for ref referra promo
        fetchReferralPromotionValue() // Get price for ref refer rewards promo
    }

    override fun onCleared() {
        // Unregistering here stops the bus from calling back into a cleared view model.
        EventBus.unregister(SettingEvent::class, this)
        super.onCleared()
    }

    //region Functions
    fun fetchReferralPromotion() = viewModelScope.launch {
        // The text is null both when the repository returns no value and when it throws, so
        // observers cannot tell these cases apart. Otherwise the value with its currency symbol is
        // put into the localized string resource.
        promotionMessage.value = try {
            promoRepository.fetchReferralPromotionValueWithCurrencySymbol()?.let {
                localizedString(R.string.account_referral_referer_rewards, it)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This makes the same repository call as fetchReferralPromotion but stores the value
     * unformatted, for Compose.
     */
    fun fetchReferralPromotionValue() = viewModelScope.launch {
        promotionValueState.value = try {
            promoRepository.fetchReferralPromotionValueWithCurrencySymbol()
        } catch (e: Exception) {
            null
        }
    }

    fun fetchReferralRewards() = viewModelScope.launch {
        val reward = referralRepository.fetchReferralRewards()
        // A null reward, thumbnail or image at any step yields a null source.
        rewardsSource.value = reward?.thumbnail?.image?.getSource()
    }

    //endregion
}
