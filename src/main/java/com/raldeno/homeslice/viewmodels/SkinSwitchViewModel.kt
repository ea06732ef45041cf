/*
 * Holds the skin a user picks in a sheet, offers one card per selectable skin, and applies the
 * pick along with the daily greeting setting. setSkinState only changes the pending choice in
 * Compose state. onApplySkinChoice reads that choice, asks the repository to apply it, and writes
 * the greeting setting. Switching to a skin other than DEFAULT needs a logged-in user; otherwise
 * login starts first and confirm runs from its callback.
 */
package com.raldeno.homeslice.viewmodels

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.homeslice.R
import com.raldeno.homeslice.views.star.CardUiState
import com.raldeno.pandakit.celebrity.CelebrityRepository
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.skin.AppSkin.DEFAULT
import com.raldeno.pandakit.skin.AppSkin.PRIMARY
import com.raldeno.pandakit.skin.AppSkin.SECONDARY
import com.raldeno.pandakit.skin.AppSkinRepository
import com.raldeno.pandakit.utils.login
import kotlinx.coroutines.flow.StateFlow

internal class SkinSwitchViewModel(
    private val skinRepository: AppSkinRepository,
    private val accountRepository: AccountRepository,
    private val celebrityRepository: CelebrityRepository
) : ViewModel() {

    /**
     * Seeded once from the repository's current skin, or DEFAULT when none is stored; later
     * repository changes are not read back into this state.
     */
    private val skinState =
        mutableStateOf(skinRepository.skinFlow.value.let { if (it != null) it else DEFAULT })

    val observedSkin: State<AppSkin> = skinState

    /**
     * Built once at construction: only PRIMARY and SECONDARY yield cards, and any other value,
     * such as DEFAULT, maps to null and is dropped.
     */
    val cardStates: List<CardUiState> = AppSkin.values().mapNotNull { createCardState(it) }

    val dailyGreetingChecked: StateFlow<Boolean> = celebrityRepository.dailyGreetingStateFlow

    private fun createCardState(skin: AppSkin): CardUiState? = when (skin) {
        PRIMARY -> CardUiState(
            choice = PRIMARY,
            title = localizedString(R.string.pandakit_star_bottom_sheet_skintitle),
            subtitle = localizedString(R.string.pandakit_star_bottom_sheet_skinsubtitle_blue),
            imageRes = R.drawable.ic_sample_primary
        )
        SECONDARY -> CardUiState(
            choice = SECONDARY,
            title = localizedString(R.string.pandakit_star_bottom_sheet_skintitle),
            subtitle = localizedString(R.string.pandakit_star_bottom_sheet_skinsubtitle_beige),
            imageRes = R.drawable.ic_sample_secondary
        )
        else -> null
    }

    fun setSkinState(newChoice: AppSkin) {
        skinState.value = newChoice
    }

    @SkinSubmit
    fun onApplySkinChoice(isDailyGreetingChecked: Boolean) {
        // Captured once, so a confirm run later from the login callback applies the choice made at
        // this call, even if setSkinState changes the state meanwhile.
        val skinChoice = skinState.value

        fun confirm() {
            // Tracking follows only a successful apply, while the greeting setting is applied
            // either way.
            val applied = skinRepository.applySkin(skinChoice)
            if (applied) {
                trackSkinChoice(skinChoice)
            }
            applySkinChoice(skinChoice, isDailyGreetingChecked)
        }

        fun shouldConfirm(): Boolean {
            val currentSkin = skinRepository.skinFlow.value
            // With nothing stored, choosing DEFAULT counts as no change: currentSkin null and
            // skinChoice DEFAULT make this true, so the switch branch is skipped and only
            // applySkinChoice runs, which for DEFAULT writes nothing.
            val noSkinRemembered = currentSkin == null && skinChoice == DEFAULT
            if (skinChoice != skinRepository.skinFlow.value && !noSkinRemembered) {
                // change skin
                val isLoggedIn = !accountRepository.user?.username.isNullOrBlank()
                // DEFAULT needs no login, and any other skin needs a non-blank username. Without
                // one, login starts with confirm as its onUserLogin callback, and false keeps
                // confirm from running now.
                return if ((skinChoice == DEFAULT || isLoggedIn)) true
                else {
                    Navigator.current.login(onUserLogin = { confirm() })
                    false
                }
            }
            // skin unchanged: only the daily greeting setting is applied
            applySkinChoice(skinChoice, isDailyGreetingChecked)
            return false
        }

        if (shouldConfirm()) confirm()
    }

    @TrackSkinChoice
    private fun trackSkinChoice(
        @Suppress("UNUSED_PARAMETER") skinChoice: AppSkin
    ) {
    }

    private fun applySkinChoice(
        skinChoice: AppSkin,
        isDailyGreetingChecked: Boolean
    ) {
        // The greeting flag is stored only for non-DEFAULT skins, so with DEFAULT the checkbox
        // value is ignored.
        if (skinChoice != DEFAULT) {
            celebrityRepository.updateDailyGreetingEnabled(isDailyGreetingChecked)
        }
    }
}
