package com.raldeno.accountslice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.repos.InAppMessageRepository
import com.raldeno.pandakit.utils.loggedInUserId
import kotlinx.coroutines.Dispatchers
import org.koin.java.KoinJavaComponent

/**
 * The number of unread in-app messages of the signed-in user, shown as the badge of the Me page's
 * message icon. It follows the user: a sign-in or sign-out switches to that user's inbox.
 */
class MeTabBadgeManager(private val inAppMessageRepository: InAppMessageRepository) : AccountEvent {

    private var source: LiveData<Int>? = null

    val unreadMsgCount = MediatorLiveData<Int>()

    init {
        observeUser()
        EventBus.register(AccountEvent::class, this)
    }

    private fun observeUser() {
        source?.let { unreadMsgCount.removeSource(it) }
        source = inAppMessageRepository.observeInboxCount(loggedInUserId).asLiveData(Dispatchers.IO).also {
            unreadMsgCount.addSource(it) { count -> unreadMsgCount.value = count }
        }
    }

    override fun onUserDidLogin(user: User) = observeUser()

    override fun onUserDidLogout() = observeUser()
}

/**
 * The one badge manager of the app (a Koin singleton), so Koin must be started before it is read.
 */
val meTabBadgeManager: MeTabBadgeManager by lazy {
    KoinJavaComponent.getKoin().get<MeTabBadgeManager>(qualifier = null, parameters = null)
}
