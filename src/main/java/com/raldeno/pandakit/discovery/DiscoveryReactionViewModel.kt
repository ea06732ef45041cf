/*
 * Keeps the liked state of each content code for the UI and sends reaction changes through the
 * repository. The ViewModel registers for account events when created and unregisters in
 * onCleared. Any login or logout clears the repository's liked states and reloads the liked list.
 * A reaction update may first open a login prompt for a user with a blank username, then updates
 * the repository, posts a ContentReactionEvent and calls the success callback. Failures set an
 * error message that stays until clearErrorMessage resets it.
 */
package com.raldeno.pandakit.discovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.discovery.Reaction
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.R
import com.raldeno.pandakit.analytics.LoginOccasion
import com.raldeno.pandakit.utils.login
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * A ViewModel to maintain the state of a discovery content reaction and handle the reaction updates for that reaction state
 */
class DiscoveryReactionViewModel(private val repository: DiscoveryCommonRepository) : ViewModel(), AccountEvent {
    /** The reactions state flow per the content code that needs the reaction information */
    val likedStates: StateFlow<Map<String, LikedState>> = repository.likedStates.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyMap()
    )

    /**
     * Holds the latest failure text for the UI, and null means there is no error to show.
     */
    private val mutableErrorMessage = MutableStateFlow<String?>(null)
    val errorMessage: Flow<String?> = mutableErrorMessage

    /**
     * Read and written through KeyValueStore with a default of false, and set to true once the
     * guest login prompt has opened, so later likes skip that prompt.
     */
    internal var KeyValueStore.hasClickedLike: Boolean? by KeyValueStoreDelegate<Boolean?>(false)

    init {
        // Pairs with the unregister in onCleared, and without it the login and logout callbacks
        // would never reach this instance.
        EventBus.register(AccountEvent::class, this)
    }

    override fun onUserDidLogin(user: User) {
        super.onUserDidLogin(user)
        onUserLoginStatusChanged()
    }

    override fun onUserDidLogout() {
        super.onUserDidLogout()
        onUserLoginStatusChanged()
    }

    override fun onCleared() {
        // Without this the bus would keep calling back into a ViewModel that has been cleared.
        EventBus.unregister(AccountEvent::class, this)
    }

    fun clearErrorMessage() {
        mutableErrorMessage.value = null
    }

    private fun promptLoginForLike() {
        Navigator.current.login(
            true,
            loginOccasion = LoginOccasion.DISCOVERY_LIKE
        )
        KeyValueStore.hasClickedLike = true
    }

    /**
     * Refreshes the liked contents after the user logs in or out
     */
    private fun onUserLoginStatusChanged() {
        viewModelScope.launch {
            try {
                // Clearing comes before the reload, so the previous account's states do not stay
                // if the reload throws.
                repository.clearLikedStates()

                repository.getLikedContentList()
            } catch (e: Exception) {
                Logger.error("user changed refresh error for discovery", e)
            }
        }
    }

    /**
     * Add or remove the reaction to the provided content
     * @param code the code of the content to react to
     * @param reaction to be updated on the content
     */
    fun updateContentReaction(code: String, coverUrl: String, reaction: Reaction, likedCount: Int, successCallback: () -> Unit) {
        viewModelScope.launch {
            try {
                val user = accountRepo.user
                val username = user?.username

                // Handle guest
                if (user != null && (username.isNullOrBlank())) {
                    // Only a stored true skips the prompt, so both null and false still open the
                    // login screen.
                    if (KeyValueStore.hasClickedLike != true) {
                        promptLoginForLike()
                    }
                }

                // This runs even after a prompt has opened, so a guest's reaction is still sent.
                repository.updateContentReaction(code, reaction, likedCount)
                EventBus.post(ContentReactionEvent::class) { listener ->
                    listener.onContentReactionChanged(
                        code,
                        coverUrl,
                        reaction
                    )
                }
                // Reached only when the repository update and the event post did not throw.
                successCallback()
            } catch (e: Exception) {
                // An HTTP failure gets a message that matches the action, liking or cancelling a
                // like, and any other exception gets the generic error text.
                val errorMessage = when (e) {
                    is HttpException ->
                        if (reaction.isLiked()) {
                            localizedString(R.string.pandakit_mainpage_like_failure)
                        } else {
                            localizedString(R.string.pandakit_mainpage_likecancel_failure)
                        }
                    else -> localizedString(R.string.pandakit_error_generic)
                }
                mutableErrorMessage.value = errorMessage
                Logger.error("Failed to update discovery reaction", e)
            }
        }
    }
}
