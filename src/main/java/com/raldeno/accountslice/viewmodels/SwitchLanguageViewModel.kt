/*
 * Switches the app language by persisting the choice at once, then, in viewModelScope, reporting
 * Loading, updating the culture-code preference for a logged-in user, broadcasting a SettingEvent
 * and reporting Success. Observers of switchLanguageEvent get each state wrapped in an Event. The
 * enabled flag is only stored and exposed; switchLanguage never reads it.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.user.UserPreference
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.utils.Language
import kotlinx.coroutines.launch

class SwitchLanguageViewModel : ViewModel() {

    val switchLanguageEvent: MutableLiveData<Event<Result<Unit>>> by lazy { MutableLiveData<Event<Result<Unit>>>() }

    val isEnabled: Boolean get() = enabled

    private var enabled: Boolean = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun switchLanguage(language: Language) {

        LocaleUtil.persistLanguage(
            language.languageCode,
            isSync = true
        )

        viewModelScope.launch {
            switchLanguageEvent.value = Event(Result.Loading())
            try {
                // Update Culture Code of User Preference when a logged-in user switches language.
                try {
                    val userName = accountRepo.user?.username
                    // A null user or a blank username skips the preference update, but the call
                    // still ends in Success.
                    if (!userName.isNullOrBlank()) {
                        accountRepo.updatePreference(
                            UserPreference.Code.CULTURE_CODE,
                            setOf(jurisdiction.cultureCode)
                        )
                    }
                } catch (e: Exception) {
                    // Errors are logged and swallowed here, so a failed update still reaches the
                    // SettingEvent and Success below.
                    Logger.error("Update Culture Code of user preference fails", e)
                }
            } finally {
                // This sits in finally, so listeners hear of the change once per call whether or
                // not the update worked.
                EventBus.post(SettingEvent::class) {
                    it.onChangeLanguage(
                        source = SettingEvent.Source.Setting,
                        locale = LocaleUtil.currentLocale
                    )
                }
                switchLanguageEvent.value = Event(Result.Success(Unit))
            }
        }
    }
}
