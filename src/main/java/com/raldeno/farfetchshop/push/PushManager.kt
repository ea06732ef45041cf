/*
 * Keeps the device's JPush alias and tags in step with the signed-in account and its settings.
 * Account and setting events and the connection callback start setAliasIfNeeded and setTags, which
 * run as coroutines on Dispatchers.IO; each cancels its earlier job before it starts a new one.
 * The JPushInterface wrappers store a suspended coroutine in a shared public continuation field
 * and then make an SDK call; nothing in this object resumes those continuations. setTags works
 * from currentTags, which updateCurrentTags maintains; while currentTags is null, setTags only
 * asks JPush for all tags. init registers this object for events, so nothing reacts before it
 * runs.
 */
package com.raldeno.farfetchshop.push

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.pushAddress
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.repos.jpushTaggableTopics
import com.raldeno.pandakit.repos.subscribedTopics
import com.raldeno.pandakit.repos.subscribeInAppGeneralTopicIfNeeded
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal const val JPUSH_MAX_RETRY_COUNT = 5
internal const val JPUSH_DELAY_SECONDS = 20L

/**
 * Persists the last alias that setAliasIfNeeded passed to setAlias without an exception.
 */
var KeyValueStore.pushAddress: String? by KeyValueStoreDelegate()

@Suppress("MemberVisibilityCanBePrivate", "MagicNumber")
object PushManager : CoroutineScope, AccountEvent, SettingEvent {

    // region Constant
    /**
     * Default delay before [setAliasIfNeeded] starts
     */
    private const val ALIAS_FIRST_DELAY_SECONDS = 0L

    /**
     * Delay before [setAliasIfNeeded] is retried
     */
    private const val ALIAS_RETRY_DELAY_SECONDS = 20L

    /**
     * Limit on attempts of [setAliasIfNeeded]
     */
    private const val ALIAS_MAX_ATTEMPTS = 5

    private val subscriptionRepo: SubscriptionRepository = SubscriptionRepository()
    // One field serves both fetchAlias and setAlias, so only one alias request can be waiting at a
    // time; a newer request overwrites the older one.
    var aliasContinuation: CancellableContinuation<String?>? = null
    // Incremented once per alias attempt and passed to JPush as the request sequence.
    var aliasSequence: Int = 0
    private var aliasJob: Job? = null
    var deleteTagsContinuation: CancellableContinuation<Unit>? = null
    var addTagsContinuation: CancellableContinuation<Unit>? = null
    // Tag set believed to be on JPush's side; null means unknown, which makes setTags request all
    // tags instead of computing a difference.
    private var currentTags: Set<String>? = null
    // Base that is added to the JPUSH_SEQUENCE_TAG_* constants; it is bumped once per tagging
    // round, so the delete and add requests of a round share one base.
    var currentSequence: Int = 0
    private var tagsJob: Job? = null

    // Only ever set to true; it gates onUserProfileAndBenefitsDidFetch.
    private var isJPushConnected = false

    // There is no Job in this context, so launched coroutines have no parent and stop only through
    // aliasJob, tagsJob or their own end.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    // region [SettingEvent]
    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) = setTags()

    // Equal topics are skipped so that a repeated event does not restart the tag round.
    override fun onUpdateSubscribedPushTopics(topics: Set<String>) {
        if (topics == KeyValueStore.subscribedTopics) {
            return
        }
        cancelTagsJob()
        setTags(topics = topics)
    }
    // endregion

    /**
     * Cancel active continuations running in [setTags]
     * @param cause Optional cause of the cancellation, which will be passed to continuations by [CancellableContinuation.cancel].
     */
    fun cancelContinuations(cause: Throwable? = null) {
        // Each pending tag request ends with a CancellationException that wraps the cause, and the
        // fields are then cleared so a stale continuation is never cancelled twice.
        deleteTagsContinuation?.cancel(
            CancellationException(
                "[JPush]Deleting tags operation is cancelled.",
                cause,
            ),
        )
        addTagsContinuation?.cancel(CancellationException("[JPush]Adding tags operation is cancelled.", cause))
        deleteTagsContinuation = null
        addTagsContinuation = null
    }

    /**
     * Cancel any active continuation and [tagsJob] running in [setTags].
     * @param cause Optional cause of the cancellation, which will be passed to continuations by [CancellableContinuation.cancel].
     */
    fun cancelTagsJob(cause: Throwable? = null) {
        // Continuations are cancelled before the job, so a wrapper that is suspended inside the
        // job stops at once.
        cancelContinuations(cause = cause)
        tagsJob?.cancel()
    }

    // region [JPushInterface] wrappers
    suspend fun addTags(tags: Set<String>) = suspendCancellableCoroutine { continuation ->
        addTagsContinuation = continuation
        try {
            JPushInterface.addTags(appConfig.context, (currentSequence) + JPUSH_SEQUENCE_TAG_ADD_TAGS, tags)
        } catch (e: Exception) {
            addTagsContinuation?.cancel(cause = e)
            addTagsContinuation = null
        }
    }

    // Same pattern as addTags, with deleteTagsContinuation and the delete-tags sequence constant.
    suspend fun deleteTags(tags: Set<String>) = suspendCancellableCoroutine { continuation ->
        deleteTagsContinuation = continuation
        try {
            JPushInterface.deleteTags(appConfig.context, (currentSequence) + JPUSH_SEQUENCE_TAG_DELETE_TAGS, tags)
        } catch (e: Exception) {
            deleteTagsContinuation?.cancel(cause = e)
            deleteTagsContinuation = null
        }
    }

    // Returns the alias that is delivered through aliasContinuation for the request made with the
    // current aliasSequence.
    suspend fun fetchAlias(): String? = suspendCancellableCoroutine { continuation ->
        aliasContinuation = continuation
        try {
            JPushInterface.getAlias(appConfig.context, aliasSequence)
        } catch (e: Exception) {
            aliasContinuation?.cancel(cause = e)
            aliasContinuation = null
        }
    }

    // Suspends until aliasContinuation is resumed after JPush handles the set request.
    suspend fun setAlias(alias: String): String? = suspendCancellableCoroutine { continuation ->
        aliasContinuation = continuation
        try {
            JPushInterface.setAlias(appConfig.context, aliasSequence, alias)
        } catch (e: Exception) {
            aliasContinuation?.cancel(cause = e)
            aliasContinuation = null
        }
    }
    // endregion

    override fun onChangeClientGender(source: SettingEvent.Source, genderType: GenderType) = setTags()

    override fun onChangeLanguage(source: SettingEvent.Source, locale: Locale) = setTags()

    // Ignored until onConnectionChanged has reported a connection at least once.
    override fun onUserProfileAndBenefitsDidFetch() {
        if (!isJPushConnected) {
            return
        }
        setAliasIfNeeded()
        setTags()
        launch {
            // push topics will be fetched in the `setTags`
            subscriptionRepo.subscribeInAppGeneralTopicIfNeeded()
        }
    }

    fun onConnectionChanged(isConnected: Boolean) {
        // A disconnect is ignored, so isJPushConnected never goes back to false.
        if (!isConnected) return
        isJPushConnected = isConnected
        setAliasIfNeeded()
        setTags()
    }

    /**
     * @param delaySeconds For delay-resetting when [AliasException] returned
     */
    fun setAliasIfNeeded(retries: Int = 0, delaySeconds: Long = ALIAS_FIRST_DELAY_SECONDS) {
        val alias = accountRepo.user?.pushAddress
        // Without a user, or with an empty push address, no job is started and any earlier alias
        // job keeps running.
        if (alias.isNullOrEmpty()) return
        // A retry that is called from inside the job cancels that finishing job and replaces it
        // with the new one.
        aliasJob?.cancel()
        aliasJob = launch {
            delay(delaySeconds.seconds)
            ++aliasSequence
            try {
                val currentAlias = fetchAlias() // Cross validation
                val existedAlias = KeyValueStore.pushAddress
                // True when the stored alias already equals the wanted one; if JPush then reports
                // a different non-empty alias, the mismatch is logged and the alias is set again.
                val isCurrentAliasExpired = (existedAlias == alias)
                if (isCurrentAliasExpired && !currentAlias.isNullOrEmpty() && (currentAlias != existedAlias)) {
                    Logger.error("[Push] Missed updating alias. current: $currentAlias, existed: $existedAlias, toSet: $alias")
                }
                // JPush already holds the wanted alias, so neither JPush nor the store is touched.
                if (!currentAlias.isNullOrEmpty() && (currentAlias == alias)) {
                    return@launch
                }

                setAlias(alias)
                KeyValueStore.pushAddress = alias
            } catch (e: AliasException) {
                if (e.shouldRetry && ((retries + 1) < ALIAS_MAX_ATTEMPTS)) {
                    Logger.warn("[Push] Failed to set alias with error code: ${e.code}. Resetting..." + (retries + 1) + ". Alias to set: $alias")
                    setAliasIfNeeded(retries = retries + 1, delaySeconds = ALIAS_RETRY_DELAY_SECONDS) // retry setAliasIfNeeded
                } else {
                    Logger.error("[Push] Failed to set alias with error code: ${e.code}. Alias to set: $alias")
                    return@launch // retry failed or non-retryable error
                }
            } catch (e: Exception) {
                // Any other failure, cancellation included, ends the attempt without a retry or a
                // log.
                return@launch
            }
        }
    }

    fun setTags(delaySeconds: Long = 0L, topics: Set<String>? = null) {
        // Cancelled even when no user is found below, so a round that is running stops either way.
        cancelTagsJob()
        val account = accountRepo.user ?: return
        // Base tags look like "region_" + countryCode; the language falls back to the
        // jurisdiction's tag when LocaleUtil has no current language.
        val tags: MutableSet<String>? = mutableSetOf(
            "${JPushTagPrefix.USER.withUnderscore()}${account.userType.rawValue}",
            "${JPushTagPrefix.REGION.withUnderscore()}${jurisdiction.countryCode}",
            "${JPushTagPrefix.LANGUAGE.withUnderscore()}${LocaleUtil.currentLanguage ?: jurisdiction.languageTag}",
            "${JPushTagPrefix.GENDER.withUnderscore()}${accountRepo.gender.jsonName}",
        )
        tags ?: return

        var fetchException: Exception? = null
        // update push topic tags
        tagsJob = launch {
            delay(delaySeconds.seconds)
            // This round ends without applying any tags; they change only when a later setTags
            // call finds currentTags set.
            if (currentTags == null) {
                // current tags are unknown yet, ask JPush for them first
                JPushInterface.getAllTags(appConfig.context, JPUSH_SEQUENCE_TAG_GET_ALL_TAGS)
                return@launch
            }
            var subscribedPushTopics: Set<String>? = topics
            try {
                // Topics that are null or empty are replaced by the server's PUSH subscriptions.
                if (subscribedPushTopics.isNullOrEmpty()) {
                    subscribedPushTopics = SubscriptionRepository().fetchSubscribedTopics(action = SubscribeAction.PUSH)
                        .mapNotNull { it.typeId }
                        .toSet()
                }

                // Keeps only the topics that may become tags, and the result is what gets stored.
                subscribedPushTopics = subscribedPushTopics?.intersect(
                    accountRepo.user.jpushTaggableTopics
                        .map { it.typeId },
                )
                KeyValueStore.subscribedTopics = subscribedPushTopics
            } catch (e: Exception) {
                fetchException = e
                // Falls back to the topics stored by an earlier successful round.
                subscribedPushTopics = KeyValueStore.subscribedTopics
                Logger.error("Failed to fetch subscribed push topics when set tags", e)
            } finally {
                // A cancellation that is caught above stops the round here; other errors go on
                // with the fallback topics.
                if (fetchException is CancellationException) {
                    return@launch
                }
                Logger.debug("Subscribed topics: $subscribedPushTopics")
                subscribedPushTopics?.forEach {
                    // Whitespace is removed inside each topic, so "new in" becomes "topic_newin".
                    tags?.add("${JPushTagPrefix.TOPIC.withUnderscore()}${it.filterNot { it.isWhitespace() }}")
                }
                currentTags?.let { cached ->
                    tags?.run {
                        // With cached {a, b} and tags {b, c}, deletedTagsRequest is {a} and
                        // addedTagsRequest is {c}.
                        val deletedTagsRequest = cached.subtract(this)
                        val addedTagsRequest = subtract(cached)
                        try {
                            // each tagging round uses a new sequence
                            currentSequence += 1
                            // Deletion runs before addition, and each suspends until its
                            // continuation is resumed.
                            if (deletedTagsRequest.isNotEmpty()) {
                                deleteTags(deletedTagsRequest)
                            }
                            if (addedTagsRequest.isNotEmpty()) {
                                addTags(addedTagsRequest)
                            }
                        } catch (e: Exception) {
                            // Failures are only logged, and currentTags is not changed here.
                            Logger.error("[JPush]Exception raised when update JPush tags: $e")
                        }
                    }
                }
            }
        }
    }

    fun init() {
        // Collection is authorised before init, and only after that does the object start
        // receiving events.
        JCollectionAuth.setAuth(appConfig.context, true)
        JPushInterface.setDebugMode(false)
        JPushInterface.init(appConfig.context)
        EventBus.register(AccountEvent::class, this)
        EventBus.register(SettingEvent::class, this)
    }

    /**
     * Decide to add/delete or replace all tags with [null] [allTags].
     */
    fun updateCurrentTags(allTags: Set<String>? = null, addedTags: Set<String>? = null, deletedTags: Set<String>? = null) {
        if (addedTags == null && deletedTags == null) {
            currentTags = allTags
        } else {
            addedTags?.let {
                currentTags = currentTags.orEmpty() + it
            }
            deletedTags?.let {
                currentTags = currentTags?.subtract(it)
            }
        }
    }
}
