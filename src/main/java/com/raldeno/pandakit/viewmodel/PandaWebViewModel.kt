/*
 * Turns the share, mini-program and save requests that the web page passes as loose key-value maps
 * into social SDK calls and file saves, and reports the outcomes through one-shot LiveData events
 * that the hosting screen observes. The ViewModel subscribes to account and share-panel events on
 * the EventBus when it is created and unsubscribes in onCleared. Bridge-driven flags such as
 * pendingShareDelay are set from outside and read back here. The domain whitelist fetch runs once
 * and always ends in a ready event, even when the fetch fails.
 */
package com.raldeno.pandakit.viewmodel

import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.R
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.exoplayer.MediaType
import com.raldeno.pandakit.exoplayer.fileExtension
import com.raldeno.pandakit.exoplayer.fileExtensionToMediaType
import com.raldeno.pandakit.fragments.domainWhitelist
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.defaultSharePanel
import com.raldeno.pandakit.socialshare.SocialShareEvent
import com.raldeno.pandakit.socialshare.SocialShareFragment
import com.raldeno.pandakit.utils.FileDownloadService
import com.raldeno.pandakit.utils.appendShareFromAndroid
import com.raldeno.pandakit.utils.appendShareInfo
import com.raldeno.pandakit.utils.saveByteStreamToSharedStorage
import com.raldeno.pandakit.utils.toMiniProgramEnv
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import com.raldeno.socialsdk.model.MiniProgramInfo
import com.raldeno.socialsdk.model.MiniProgramShare
import com.raldeno.socialsdk.model.SocialScene
import com.raldeno.socialsdk.model.WebPageShare
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class PandaWebViewModel(private val contentRepository: ContentRepository) :
    ViewModel(), AccountEvent, SocialShareEvent {

    /**
     * Flags held for the hosting screen; among them, only pendingShareDelay and
     * domainWhitelistFetched are read in this class.
     */
    var shareEnabled: Boolean = false

    /**
     * Set from outside before the share panel opens; onSocialShareClicked consumes it, so only the
     * first click after it is set posts a delay.
     */
    var pendingShareDelay: Boolean = false

    /**
     * The page's pending javascript callback name per bridge event, cleared once called back.
     */
    val shareDelayMap: MutableMap<String, String?> = mutableMapOf()

    var accessOnBoardingPage: Boolean = false

    var domainWhitelistFetched: Boolean = false

    var extraHeaders: Map<String, String> = mutableMapOf()

    private val mutableLoginEvent = MutableLiveData<Event<Boolean>>()
    val loginEvent: LiveData<Event<Boolean>> = mutableLoginEvent

    private val mutableShareDelay = MutableLiveData<Event<Long>>()
    val shareDelay: LiveData<Event<Long>> = mutableShareDelay

    private val mutableDomainWhitelistReady = MutableLiveData<Event<Unit>>()
    val domainWhitelistReady: LiveData<Event<Unit>> = mutableDomainWhitelistReady

    private val mutableSaveResult = MutableLiveData<Event<Result<Unit>>>()
    val saveResult: LiveData<Event<Result<Unit>>> = mutableSaveResult

    /**
     * True only while the last posted save result is still Loading; peekContent reads it without
     * marking the event handled.
     */
    val isSaving: Boolean
        get() = mutableSaveResult.value?.peekContent() is Result.Loading

    /**
     * The Retrofit service is built on the first download, not when the ViewModel is created.
     */
    private val downloadServiceLazy = lazy {
        ApiClient.retrofit.create(FileDownloadService::class.java)
    }

    private val downloadService: FileDownloadService
        get() = downloadServiceLazy.value

    /**
     * Each registration here has a matching unregister in onCleared; without that, the bus would
     * keep calling a cleared ViewModel.
     */
    init {
        EventBus.register(AccountEvent::class, this)
        EventBus.register(SocialShareEvent::class, this)
    }

    /**
     * Once a fetch has finished, later calls do nothing, because the flag is set in finally
     * whether the fetch succeeded or threw.
     */
    fun fetchDomainWhitelist() {
        if (!domainWhitelistFetched) {
            viewModelScope.launch {
                try {
                    contentRepository.fetchDomainWhitelist()
                } catch (e: Exception) {
                    Logger.error("PandaWebView fetch domain whitelist fail", e)
                } finally {
                    domainWhitelistFetched = true
                    // Inside this class, domainWhitelist resolves to the private list at the
                    // bottom of the class, so an empty store is seeded with that built-in list. A
                    // stored list that is already non-empty is left alone.
                    if (KeyValueStore.domainWhitelist.isNullOrEmpty()) {
                        KeyValueStore.domainWhitelist = domainWhitelist
                    }
                    // Posted on every path, so observers waiting for the whitelist are released
                    // even after a failed fetch.
                    mutableDomainWhitelistReady.value = Event(Unit)
                }
            }
        }
    }

    /**
     * The mini-program entry is built without a unique view id, so no "uvi" parameter is added
     * here. Only the web-page message replaces a blank title with the default share word; the
     * mini-program keeps the empty title.
     */
    fun createSocialShareParameter(shareInfo: Map<String, Any?>): SocialShareParameter {
        val miniProgram = createMiniProgramShare(shareInfo)

        val shareUrl = getStringOrEmpty(shareInfo, KEY_SHARE_URL).appendShareFromAndroid()
        val shareTitle = getStringOrEmpty(shareInfo, KEY_SHARE_TITLE).let {
            it.ifBlank { localizedString(R.string.pandakit_contentDefaultShareWord) }
        }
        val shareDesc = getStringOrEmpty(shareInfo, KEY_SHARE_DESC)
        val shareMomentImage = getStringOrEmpty(shareInfo, KEY_SHARE_MOMENT_IMAGE)
        val message = WebPageShare(shareUrl).apply {
            title = shareTitle
            description = shareDesc
            imageUrl = shareMomentImage
            // This web-page message is tagged for the timeline scene.
            scene = SocialScene.WECHAT_TIMELINE
        }

        return SocialShareParameter(
            shareItems = defaultSharePanel(miniProgram, message, shareUrl),
            needAppendShareInfo = true
        )
    }

    /**
     * The same uniqueViewId is appended as "uvi" to both the mini-program path and the fallback
     * URL. Where appendShareInfo returns null, the URL without it is kept.
     */
    private fun createMiniProgramShare(shareInfo: Map<String, Any?>, uniqueViewId: String? = null): MiniProgramShare {
        val miniPUrl = getStringOrEmpty(shareInfo, KEY_SHARE_MINI_P_URL).let {
            it.appendShareFromAndroid().let{ url ->
                if (uniqueViewId != null) {
                    url.appendShareInfo(uniqueViewId, "uvi") ?: url
                } else {
                    url
                }
            }
        }

        val shareMiniPImage = getStringOrEmpty(shareInfo, KEY_SHARE_MINI_P_IMAGE)
        val shareUrl = getStringOrEmpty(shareInfo, KEY_SHARE_URL).let{
            it.appendShareFromAndroid().let{ url ->
                if (uniqueViewId != null) {
                    url.appendShareInfo(uniqueViewId, "uvi") ?: url
                } else {
                    url
                }
            }
        }
        val shareTitle = getStringOrEmpty(shareInfo, KEY_SHARE_TITLE)
        val shareDesc = getStringOrEmpty(shareInfo, KEY_SHARE_DESC)

        return MiniProgramShare(path = miniPUrl, fallbackUrl = shareUrl).apply {
            title = shareTitle
            description = shareDesc
            imageUrl = shareMiniPImage
        }
    }

    /**
     * Runs in viewModelScope, so the share call is dropped if the ViewModel is cleared first.
     */
    fun shareMiniProgram(shareInfo: Map<String, Any?>, uniqueViewId: String) {
        viewModelScope.launch {
            SocialSdk.share(createMiniProgramShare(shareInfo, uniqueViewId), SocialPlatform.WECHAT)
        }
    }

    fun openMiniProgram(miniPInfo: Map<String, Any?>) {
        // A type value that is not an Int, or is missing, is passed on as a null environment.
        val type = miniPInfo[KEY_TYPE] as? Int
        SocialSdk.launchMiniProgram(
            MiniProgramInfo(
                path = getStringOrEmpty(miniPInfo, KEY_PATH),
                type = type?.toMiniProgramEnv(),
                extMsg = getStringOrEmpty(miniPInfo, KEY_EXT_MSG)
            ),
            SocialPlatform.WECHAT
        )
    }


    /**
     * Loading is posted before any work starts, so isSaving turns true at once. Each path then
     * ends in either Success or Failure.
     */
    fun saveAttachmentToAlbum(url: String) {
        viewModelScope.launch {
            try {
                mutableSaveResult.value = Event(Result.Loading(localizedString(R.string.pandakit_share_save_poster_loading)))
                val originalExtension = url.fileExtension
                val mediaType = originalExtension.fileExtensionToMediaType

                // The extension is kept only when it maps to IMAGE or GIF; any other media type,
                // such as video, is written with "png".
                val fileExtension = (originalExtension.takeIf {
                    mediaType in listOf(MediaType.IMAGE, MediaType.GIF)
                } ?: "png")

                val inputStream = downloadService.downloadFile(url, false).byteStream()
                val fileName = "shop-attachment-${System.currentTimeMillis()}.$fileExtension"
                // Falls back to image/png when the platform has no MIME type registered for the
                // extension.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: "image/png"
                saveByteStreamToSharedStorage(inputStream, fileName, mimeType)
                mutableSaveResult.value = Event(Result.Success(Unit))
            } catch (exception: Exception) {
                // A cancelled coroutine produces a Failure with an empty message and is not
                // logged; getSaveStatusMessage then returns null, so nothing is shown to the user.
                val errorMessage = if (exception is CancellationException) {
                    ""
                } else {
                    Logger.error("Save attachment failed!", exception)
                    localizedString(R.string.pandakit_share_save_poster_fail)
                }
                mutableSaveResult.value = Event(Result.Failure(errorMessage, exception))
            }
        }
    }

    /**
     * Maps a save result to a message and an icon for display. A Failure with a blank message and
     * a Loading result both return null.
     */
    fun getSaveStatusMessage(status: Result<Unit>): Pair<String, Int>? {
        return when (status) {
            is Result.Failure -> {
                status.message.takeIf { it.isNotBlank() }?.let {
                    Pair(it, R.drawable.ic_warning)
                }
            }

            is Result.Success -> {
                val message = localizedString(R.string.pandakit_share_save_poster_success)
                Pair(message, R.drawable.ic_tick)
            }

            else -> null
        }
    }

    /**
     * Any value that is not a String, such as a number, or a missing key, yields "".
     */
    fun getStringOrEmpty(map: Map<String, Any?>, key: String): String {
        return map[key] as? String ?: ""
    }

    // ==================== AccountEvent ====================

    override fun onUserDidLogin(user: User) {
        mutableLoginEvent.value = Event(true)
    }

    // ==================== SocialShareEvent ====================

    override fun onSocialShareClicked(method: SocialShareFragment.Method) {
        // A LINK click posts a delay of 0, and every other method posts 1500. The flag is cleared
        // first, so later clicks post nothing until it is set again.
        if (pendingShareDelay) {
            pendingShareDelay = false
            val delay = when (method) {
                SocialShareFragment.Method.LINK -> 0L
                else -> 1500L
            }
            mutableShareDelay.value = Event(delay)
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(SocialShareEvent::class, this)
    }

    companion object {
        private const val KEY_SHARE_MINI_P_URL = "miniPUrl"
        private const val KEY_SHARE_URL = "shareUrl"
        private const val KEY_SHARE_TITLE = "shareTitle"
        private const val KEY_SHARE_DESC = "shareDesc"
        private const val KEY_SHARE_MINI_P_IMAGE = "miniPImageUrl"
        private const val KEY_SHARE_MOMENT_IMAGE = "momentImageUrl"
        private const val KEY_EXT_MSG = "extMsg"
        private const val KEY_TYPE = "type"
        private const val KEY_PATH = "path"

    }

    /**
     * Used only as the seed when the stored whitelist is empty; a new list is built on every read.
     */
    private val domainWhitelist: List<String>
        get() = listOf("content-service.example", "store.example", "store-cn.example", "engineering.example")
}

/**
 * Builds a key by joining the bridge's eventName and the given type with an underscore; an event
 * named "share" with type "delay" gives "share_delay".
 */
fun Bridge.getKeyByType(type: String) =
    "${eventName}_${type}"
