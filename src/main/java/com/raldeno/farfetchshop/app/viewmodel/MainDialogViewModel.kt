/*
 * Decides which app-level popup dialog to show and hands it to the UI through dialogEvents. A
 * reset from the event bus runs getDialogHandler, which can fetch in-app content and link one
 * handler per MainDialogType into a chain. The handler that selectHandler returns from the chain's
 * head goes to showMainDialog. showMainDialog publishes it only when no dialog is current and the
 * home-only rule allows. currentDialogHandler, mainDialogChecked and canFetchDialogs are shared
 * across these paths: a shown dialog must be dismissed before another appears, and a check must
 * finish before a direct onDialogShow request is accepted.
 */
package com.raldeno.farfetchshop.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.homeslice.fragments.HomeFragment
import com.raldeno.pandakit.content.models.InAppLoginModel
import com.raldeno.pandakit.content.models.InAppNotificationModel
import com.raldeno.pandakit.content.models.NewFeatureReleaseBoardModel
import com.raldeno.pandakit.content.models.VersionInfo
import com.raldeno.pandakit.content.models.inAppLoginCount
import com.raldeno.pandakit.dialog.GBDialogHandler
import com.raldeno.pandakit.dialog.LanguageDialogHandler
import com.raldeno.pandakit.dialog.LoginDialogHandler
import com.raldeno.pandakit.dialog.MainDialogHandler
import com.raldeno.pandakit.dialog.MainDialogType
import com.raldeno.pandakit.dialog.NotificationDialogHandler
import com.raldeno.pandakit.dialog.ReleaseBoardDialogHandler
import com.raldeno.pandakit.dialog.UpgradeDialogHandler
import com.raldeno.pandakit.events.MainDialogEvent
import com.raldeno.pandakit.repos.InAppRepository
import com.raldeno.pandakit.uimodel.isInAccessOnboarding
import kotlinx.coroutines.launch

/**
 * View model for popup dialog which may show on app level
 */
class MainDialogViewModel(private val inAppRepo: InAppRepository) :
    ViewModel(),
    MainDialogEvent,
    AccountEvent {

    // true while a main dialog check is running, false once it has finished
    private var mainDialogChecked: Boolean? = null

    /**
     * The dialog now on screen. While it is non-null, showMainDialog and onDialogShow publish
     * nothing, and only onDialogDismiss clears it.
     */
    private var currentDialogHandler: MainDialogHandler? = null

    private var contentModels: List<BWCustomizable>? = null

    /**
     * Set to false after the first fetch that finds login content, so this view model raises the
     * stored login count at most once.
     */
    private var loginCountPending: Boolean = true

    // only the first check fetches the in-app models (and the one after a check held back under the Access onboarding)
    private var canFetchDialogs: Boolean = true

    /**
     * Subscribes for the view model's whole lifetime, and onCleared removes both registrations so
     * the bus stops delivering to this instance.
     */
    init {
        EventBus.register(MainDialogEvent::class, this)
        EventBus.register(AccountEvent::class, this)
    }

    override fun onCleared() {
        EventBus.unregister(MainDialogEvent::class, this)
        EventBus.unregister(AccountEvent::class, this)
    }

    override fun onDialogReset() {
        // A reset is ignored while a check is running (true). A reset is allowed before the first
        // check (null) and after a finished one (false).
        if (mainDialogChecked == true) return
        mainDialogChecked = true
        // The fetch suspends, so it runs in viewModelScope and ends with the view model.
        // showMainDialog sets mainDialogChecked back to false once the check is done.
        viewModelScope.launch {
            showMainDialog(getDialogHandler()?.selectHandler())
        }
    }

    override fun onDialogShow(model: MainDialogHandler) {
        // A direct request is accepted only after a check has completed (false), not before the
        // first check (null) or while one runs.
        if (currentDialogHandler == null && mainDialogChecked == false) {
            showMainDialog(model)
        }
    }

    override fun onDialogDismiss() {
        currentDialogHandler = null
    }

    override fun onUserDidLogin(user: User) {
        updateInAppLoginCount(shouldReset = true)
    }

    /**
     * Returns the head of a handler chain. Only a call made while canFetchDialogs is true fetches
     * content; every other call gets just GB followed by Language. If anything in the fetching
     * path throws, it falls back to the GB handler.
     */
    suspend fun getDialogHandler(): MainDialogHandler? {
        val gbMainHandler = GBDialogHandler()
        val languageMainHandler = LanguageDialogHandler()
        if (!canFetchDialogs) {
            gbMainHandler.next = languageMainHandler
            return gbMainHandler
        } else {
            // Cleared before the fetch, so a failing fetch is not retried on later resets.
            canFetchDialogs = false
        }
        return try {
            contentModels = inAppRepo.fetchInAppModels()
            val loginContent = contentModels?.filterIsInstance<InAppLoginModel>()?.firstOrNull()
            // Handlers are built in MainDialogType declaration order, and that order becomes the
            // chain order. The GB and Language entries are the same instances created above.
            val handlerList = MainDialogType.values().map {
                when (it) {
                    MainDialogType.UPGRADE -> {
                        val content =
                                contentModels?.filterIsInstance<VersionInfo>()?.firstOrNull()
                        val versionName = appConfig.appVersion
                        return@map UpgradeDialogHandler(content, versionName).apply {
                            this.deleteApkFile()
                        }
                    }
                    MainDialogType.GB -> gbMainHandler

                    MainDialogType.RELEASE_BOARD -> {
                        val releaseBoardModel = contentModels?.filterIsInstance<NewFeatureReleaseBoardModel>()?.firstOrNull()
                        ReleaseBoardDialogHandler(releaseBoardModel)
                    }

                    MainDialogType.NOTIFICATION -> {
                        val content =
                            contentModels?.filterIsInstance<InAppNotificationModel>()?.firstOrNull()
                        NotificationDialogHandler(content)
                    }

                    MainDialogType.LANGUAGE -> languageMainHandler

                    MainDialogType.LOGIN -> {
                        LoginDialogHandler(loginContent)
                    }
                }
            }

            // The count is raised only when login content exists. For example, a stored count of 2
            // becomes 3 for a signed-out user.
            if (loginContent != null && loginCountPending) {
                updateInAppLoginCount()
                loginCountPending = false
            }

            // Links each handler to the one after it. The last handler gets null from getOrNull,
            // which ends the chain.
            handlerList.forEachIndexed { index, handler ->
                handler.next = handlerList.getOrNull(index + 1)
            }

            handlerList.firstOrNull()
        } catch (e: Exception) {
            Logger.error("Fetch in app dialog model list error", e)
            gbMainHandler
        }
    }

    fun showMainDialog(
        handler: MainDialogHandler?,
        isCurrentHomeFragment: Boolean = Navigator.getTopFragment() is HomeFragment,
    ) {
        // The default for isCurrentHomeFragment is evaluated on each call, so it reflects the top
        // fragment at that moment. A handler with shouldShowOnHomeOnly is not shown anywhere else.
        if (currentDialogHandler == null && handler != null &&
            (!handler.shouldShowOnHomeOnly || isCurrentHomeFragment)
        ) {
            currentDialogHandler = handler
            mutableDialogEvents.value = Event(handler)
            // A login dialog stops being current right after it is published, so it never blocks a
            // following dialog.
            if (handler is LoginDialogHandler) {
                onDialogDismiss()
            }
        } else if (handler != null && isInAccessOnboarding) {
            // Held back under the Access onboarding: the check that its end runs fetches the dialogs again.
            canFetchDialogs = true
        }
        // Runs on every path, so the check counts as finished even when nothing was shown.
        mainDialogChecked = false
    }

    /**
     * Stores 0 after a login or whenever the signed-in user has a non-blank username. Otherwise it
     * adds one to the stored count and treats a missing value as 0.
     */
    fun updateInAppLoginCount(shouldReset: Boolean = false) {
        val prefs = KeyValueStore
        val newCount = when {
            shouldReset -> 0
            !accountRepo.user?.username.isNullOrBlank() -> 0
            else -> (prefs.inAppLoginCount ?: 0) + 1
        }
        prefs.inAppLoginCount = newCount
    }

    /**
     * Exposed as read-only. The getter reads the backing property at access time, so declaring
     * this before mutableDialogEvents never sees an uninitialized value.
     */
    val dialogEvents: LiveData<Event<MainDialogHandler>>
        get() = mutableDialogEvents
    private val mutableDialogEvents = MutableLiveData<Event<MainDialogHandler>>()
}
