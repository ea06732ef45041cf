/*
 * Decides whether a launch-time opening image or video is shown, and shows it. Screens fetched
 * from the API are stored in openingScreens, and one of them is chosen by the account's gender.
 * Its media is shown only when it is already in the Glide or ExoPlayer cache; otherwise caching
 * starts for a later launch. Each display is logged in a persisted per-screen status list that
 * limits how often a screen is shown per day, and clear uses that list to delete downloads no
 * active screen still needs.
 */
package com.raldeno.farfetchshop.openingvideo.manager

import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.utils.isSameDay
import com.raldeno.appkit.utils.sha1
import com.raldeno.appservice.models.GenderType
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.openingvideo.OpeningFragmentArgs
import com.raldeno.farfetchshop.openingvideo.model.BWLaunchScreen
import com.raldeno.farfetchshop.openingvideo.model.OpeningMedia
import com.raldeno.pandakit.exoplayer.ExoPlayerUtils
import com.raldeno.pandakit.exoplayer.MediaDownloadManager
import com.raldeno.pandakit.exoplayer.MediaType
import com.raldeno.pandakit.exoplayer.mediaType
import com.raldeno.pandakit.exoplayer.service.MediaDownloadService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import com.raldeno.appkit.store.KeyValueStoreDelegate

internal object OpeningMediaManager : CoroutineScope {

    /**
     * There is no Job in this context, so the coroutine that clear launches has no parent; callers
     * that need it finished must join the returned Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    // Resolved once, for the gender of the current account, from the fetched launch screens.
    private val openingScreen: BWLaunchScreen? by lazy {
        // The lookup runs on the first read only, so openingScreens must already be fetched by
        // then; if it is null at that moment, this stays null for the life of the object.
        findOpeningScreen(accountRepo.gender)
    }

    // Opening launch screens collected after fetching data from the API
    internal var openingScreens: List<BWLaunchScreen>? = null

    private var isOpeningMediaDisplayed = false

    /**
     * Saved remote value of show opening video in combination with onboarding, per gender,
     * regardless of whether the opening video was pre-cached or not.
     */
    private val shouldShowWithOnboardingByGender: MutableMap<GenderType, Boolean> = mutableMapOf()

    /**
     * This getter reads the shared repository on every access, so the gender always reflects the
     * current account.
     */
    private val accountRepo get() = com.raldeno.appservice.common.accountRepo

    // Reports a cache hit or miss for the media behind the given url.
    fun checkMediaInCache(mediaUrl: Uri, onHit: () -> Unit, onMiss: () -> Unit) {
        // The media kind is read from the url string, which picks one of three cache checks:
        // Glide, ExoPlayer, or an immediate miss.
        when (mediaUrl.toString().mediaType) {
            MediaType.IMAGE, MediaType.GIF -> {
                // With onlyRetrieveFromCache, Glide fails instead of downloading, so a load
                // failure means a cache miss; preload runs the request without a view.
                Glide.with(appConfig.context)
                    .load(mediaUrl)
                    .onlyRetrieveFromCache(true)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            onHit()
                            // Returning false lets Glide continue its default handling after the
                            // callback.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            onMiss()
                            return false
                        }
                    })
                    .preload()
            }
            MediaType.VIDEO -> ExoPlayerUtils.isMediaInCache(mediaUrl, onHit, onMiss)
            else -> {
                Logger.debug("Unknown media $mediaUrl")
                onMiss()
            }
        }
    }

    fun clear(): Job = launch {
        // Collects the cache keys of every media on Android screens whose end date has not passed;
        // saved statuses whose mediaId is not in this list count as outdated.
        val activeSrcs = openingScreens?.filter { it.endDate >= DateTime.now() && it.targetsAndroid }
            ?.mapNotNull { launchScreen ->
                launchScreen.medias?.mapNotNull { media ->
                    launchScreen.computeCacheKey(media.mediaUrl)
                }
            }?.flatten().orEmpty()

        val outdatedSavedScreens = mutableListOf<OpeningMediaStatus>()
        val activeSavedScreens = mutableListOf<OpeningMediaStatus>()
        KeyValueStore.openingMediaStatus?.forEach { openingMediaStatus ->
            if (activeSrcs.contains(openingMediaStatus.mediaId)) {
                activeSavedScreens.add(openingMediaStatus)
            } else {
                outdatedSavedScreens.add(openingMediaStatus)
            }
        }
        // Only the statuses of still-running screens are persisted, which drops the outdated
        // entries.
        KeyValueStore.openingMediaStatus = activeSavedScreens

        // Delete the downloaded medias that no active saved screen still uses
        val canDelete = outdatedSavedScreens.filter { medias ->
            !activeSavedScreens.any { s -> s.mediaUri == medias.mediaUri }
        }

        // mediaUri holds the SHA-1 of the media url, as written by showOpeningMedia, so a download
        // shared with an active screen is kept.
        canDelete.forEach { deleteMedia(it.mediaUri) }

        // Screens must be fetched again before findOpeningScreen can match anything.
        openingScreens = null
    }

    fun deleteMedia(contentId: String) {
        MediaDownloadService.removeDownload(contentId)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun fetchOpeningMedias() {
        try {
            val result = OpeningVideoRepository().fetchOpeningMedias()
            // A null result keeps the earlier screens; cancellation is rethrown, the rest logged.
            if (result != null) openingScreens = result
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Exception) {
            Logger.debug(
                throwable.message ?: "fetch opening medias fails",
                throwable
            )
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun prefetchMedia() {
        // Only the woman and man screens are prefetched. A gender whose screen does not show with
        // onboarding is recorded as false, which later blocks shouldShowOpeningMedia. A gender
        // with no screen gets no map entry, so it defaults to true.
        listOf(GenderType.WOMAN, GenderType.MAN).forEach { gender ->
            findOpeningScreen(gender)
                ?.also { launchScreen ->
                    if (launchScreen.showWithOnboarding) {
                        launchScreen.findMediaForGender(gender)?.mediaUrl?.also { mediaUrl ->
                            MediaDownloadManager.cacheMedia(mediaUrl)
                        }
                    } else {
                        shouldShowWithOnboardingByGender[gender] = false
                    }
                }
        }
    }

    /**
     * Find the matching screen for the user by gender
     * Only select screens that is RunTime and Enabled
     * */
    @Suppress("MemberVisibilityCanBePrivate")
    fun findOpeningScreen(gender: GenderType?): BWLaunchScreen? {
        val launchScreens = openingScreens ?: return null

        // A screen qualifies only if it targets Android and is active now.
        val isScreenEnabled = launchScreens.filter { it.targetsAndroid && it.isActiveNow }
        val genderPriority = when (gender) {
            GenderType.MAN -> listOf(GenderType.MAN, GenderType.UNISEX)
            GenderType.WOMAN -> listOf(GenderType.WOMAN, GenderType.UNISEX)
            GenderType.KID -> listOf(GenderType.KID, GenderType.UNISEX)
            else -> listOf(gender)
        }

        // Gender priority comes before list order. For MAN, with screen A holding only a valid
        // UNISEX media and a later screen B holding a valid MAN media, MAN is tried first, so B
        // wins. A null gender matches only media whose gender is null.
        return genderPriority.firstNotNullOfOrNull { targetGender ->
            isScreenEnabled.firstOrNull { screen ->
                screen.medias?.any { it.gender == targetGender && it.isValid } ?: false
            }
        }
    }

    /**
     * Reports through [completion] whether the opening media should be shown and is already cached.
     * A cache miss starts caching the media and reports false.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun shouldShowOpeningMedia(completion: ((Boolean) -> Unit)?) {
        val openingScreen = openingScreen
        val openingUri = openingScreen?.mediaUrl
        val launchScreenId = openingScreen?.cacheKey
        // No chosen screen, url or cache key means there is nothing to show.
        if (openingScreen == null || openingUri == null || launchScreenId == null) {
            completion?.invoke(false)
            return
        }
        val openingMediaStatus = KeyValueStore.openingMediaStatus?.find { it.mediaId == launchScreenId }
        // A status counts only if its last view was today; a view on an earlier day resets the
        // daily limit.
        val isValidMediaStatus = openingMediaStatus != null &&
            openingMediaStatus.lastViewDay.isSameDay(DateTime.now())
        // A frequency of 0 means show always, whatever the counter says.
        val isNotAlways = openingScreen.frequency != 0
        // For example, with frequency 3 and two views today, 2 >= 3 is false, so the screen may
        // show again; after the third view it is blocked until another day.
        val isValidCounter = openingMediaStatus?.lastViewCount ?: 0 >= openingScreen.frequency

        val shouldShowWithOnboarding = shouldShowWithOnboardingByGender[accountRepo.gender] ?: true
        // Even when the limits allow it, a gender marked false in prefetchMedia suppresses
        // display. A cache miss reports false but starts caching, so a later launch can show the
        // media.
        if ((!isValidMediaStatus || !isNotAlways || !isValidCounter) && shouldShowWithOnboarding) {
            checkMediaInCache(
                mediaUrl = openingUri,
                onHit = {
                    completion?.invoke(true)
                },
                onMiss = {
                    MediaDownloadManager.cacheMedia(openingUri)
                    completion?.invoke(false)
                }
            )
        } else {
            completion?.invoke(false)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun showOpeningMedia() {
        val openingScreen = openingScreen
        val openingUri = openingScreen?.mediaUrl
        val launchScreenId = openingScreen?.cacheKey
        if (openingScreen == null || openingUri == null || launchScreenId == null) return

        val sha1 = openingUri.toString().sha1
        val openingMediaStatus = KeyValueStore.openingMediaStatus
            ?.firstOrNull { it.mediaId == launchScreenId }
        // For example, with frequency 2 and a last view yesterday with count 2, the counter
        // restarts at 1; a second view today makes it 2.
        val currentCounter = when {
            // Show always
            openingScreen.frequency == 0 -> 0
            // First impression
            openingMediaStatus == null || !openingMediaStatus.lastViewDay.isSameDay(DateTime.now()) -> 1
            // +1 on the current counter
            else -> openingMediaStatus.lastViewCount + 1
        }
        // The mediaUri here is the SHA-1 of the url, which clear compares to decide which
        // downloads can be deleted.
        val currentOpeningMediaStatus = OpeningMediaStatus(
            mediaId = launchScreenId,
            mediaUri = sha1,
            lastViewCount = currentCounter,
            lastViewDay = DateTime.now()
        )
        // Removing any earlier entry for this screen before adding the new one keeps at most one
        // status per mediaId.
        val finalList = KeyValueStore.openingMediaStatus?.filter { it.mediaId != launchScreenId }
        finalList?.toMutableList()?.apply {
            add(currentOpeningMediaStatus)
        }?.also {
            KeyValueStore.openingMediaStatus = it
        }

        // The flag is set before navigating, so a later showOpeningMediaIfNeeded call does not
        // show the media again.
        isOpeningMediaDisplayed = true
        Navigator.current.navigate(
            R.id.openingFragment,
            args = OpeningFragmentArgs(
                openingMedia = OpeningMedia(
                    name = openingScreen.selectedMedia?.name,
                    mediaUrl = openingUri,
                    ctaTitle = openingScreen.ctaTitle,
                    ctaUrl = openingScreen.ctaUrl,
                    isSkipAllowed = openingScreen.allowSkip,
                    isSilentVideo = openingScreen.silentVideo,
                    isShowAdTagAllowed = openingScreen.addAdTag,
                    ctaStyleRaw = openingScreen.displayOptions?.get("ctaStyle") as? String
                )
            ).toBundle(),
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun showOpeningMediaIfNeeded(completion: ((Boolean) -> Unit)?) {
        // Media is shown at most once per lifetime of this object: the flag is also set on a
        // negative answer, so later calls report false without checking again.
        if (isOpeningMediaDisplayed) {
            completion?.invoke(false)
            return
        }
        shouldShowOpeningMedia { shouldShow ->
            if (shouldShow) {
                showOpeningMedia()
                completion?.invoke(true)
            } else {
                isOpeningMediaDisplayed = true
                completion?.invoke(false)
            }
        }
    }
}

/**
 * Persisted list of view statuses keyed by mediaId, with an empty list as the default value;
 * showOpeningMedia updates it and clear prunes it.
 */
internal var KeyValueStore.openingMediaStatus: List<OpeningMediaStatus>? by KeyValueStoreDelegate(emptyList<OpeningMediaStatus>())

@Suppress("ComplexMethod")
private val GenderType.genderFilters: List<GenderType>
    get() = when (this) {
        GenderType.MAN -> listOf(GenderType.MAN, GenderType.UNISEX)
        GenderType.WOMAN -> listOf(GenderType.WOMAN, GenderType.UNISEX)
        GenderType.KID -> listOf(GenderType.KID, GenderType.UNISEX)
        else -> listOf(this)
    }
