/*
 * Backs the discovery home screen. Each new value on refreshEvent reruns a load that publishes the
 * category list as LiveData and the header as Compose state. Feed paging flows are built per
 * category and cached until resetFeeds clears them. Account login and logout, received after the
 * init block registers with EventBus, call resetFeeds so categories, header and feeds reload, and
 * onCleared unregisters. Retry, scroll-to-top and load-state signals pass from one UI part to
 * another through LiveData.
 */
package com.raldeno.discoveryslice.home

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.discovery.ContentType
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.data.CategoryItem
import com.raldeno.discoveryslice.common.data.ContentListingSource
import com.raldeno.discoveryslice.common.data.DiscoveryRepository
import com.raldeno.discoveryslice.home.ui.StarHeaderUiState
import com.raldeno.discoveryslice.home.ui.getUiState
import com.raldeno.pandakit.uimodel.ContentFeedsUiState

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DiscoveryHomeViewModel(
    private val repository: DiscoveryRepository
) : ViewModel(), AccountEvent {

    init {
        // Must pair with the unregister in onCleared, otherwise the bus keeps delivering account
        // events to a cleared model.
        EventBus.register(AccountEvent::class, this)
    }

    /**
     * Keyed by category so each category's flow is built once and reused; a null or blank key is
     * the main feed.
     */
    private val contentFeedsByCategory = mutableMapOf<String?, Flow<PagingData<ContentFeedsUiState>>>()
    // refresh event used to reload category list
    val refreshEvent = MutableLiveData(Event(Unit))

    // wrapped in Result as there will be failures when fetching category/header
    val categoryList: LiveData<Result<List<CategoryItem>>> = refreshEvent.switchMap {
        // The builder block runs only while categoryList is observed, so it always runs after
        // construction, when mutableStarHeader, declared further down, already exists.
        liveData {
            emit(Result.Loading())
            try {
                // Both fetches start at once. The header is awaited first, so a header failure
                // skips the category emit, and a category failure surfaces only at the later
                // await, after the header has been set.
                val categoryListDeferred = viewModelScope.async {
                    buildList {
                        // The localized feeds entry always comes first, followed by the categories
                        // built from the repository's OmniBus.
                        add(
                            CategoryItem(
                                title = localizedString(R.string.discovery_mainpage_feeds_title)
                            )
                        )

                        val omniBus = repository.getOmniBus()
                        addAll(CategoryItem.fromOmniBus(omniBus))
                    }
                }
                // handle header backward compatibility
                val bwHeaderDeferred = viewModelScope.async { repository.getHeader() }
                // A null header from the repository clears any previous header state.
                mutableStarHeader.value = bwHeaderDeferred.await()?.getUiState()

                emit(Result.Success(categoryListDeferred.await()))
            } catch (e: Exception) {
                Logger.error("Discovery home load error", e)
                emit(
                    Result.Failure(
                        when {
                            // Picks the failure message. A NoInternetException keeps its own
                            // message; a device reporting, for example, a Wi-Fi type gets the
                            // generic message; a null or NONE network type gets the no-internet
                            // message.
                            e is NoInternetException -> e.message
                            Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
                            else -> NoInternetException().message
                        }, e
                    )
                )
            }
        }
    }

    // header
    private val mutableStarHeader = mutableStateOf<StarHeaderUiState?>(null)
    /**
     * Read-only view of the header, null until a load sets one.
     */
    val starHeader: State<StarHeaderUiState?>
        get() = mutableStarHeader

    // offset
    private val mutableOffset = mutableStateOf(0)
    val offset: State<Int>
        get() = mutableOffset

    /**
     * Clearing the cache makes the next getContentFeeds call build a new Pager. Assigning a new
     * Event to refreshEvent makes switchMap start a fresh category and header load.
     */
    fun resetFeeds() {
        contentFeedsByCategory.clear()
        needsReload = true
        // reload category/header
        refreshEvent.value = Event(Unit)
    }

    /**
     * Writes Compose state and LiveData values, so this and the trigger methods below must run on
     * the main thread.
     */
    fun setOffset(value: Int) {
        mutableOffset.value = value
    }

    // used to check whether the current page is at top
    var curPageOnTop: () -> Boolean = { true }
    var atTop = false

    // account event handling
    var needsReload = false
    override fun onUserDidLogin(user: User) {
        super.onUserDidLogin(user)
        resetFeeds()
    }

    override fun onUserDidLogout() {
        super.onUserDidLogout()
        resetFeeds()
    }

    /**
     * Other account events only call the interface defaults and do not reload anything.
     */
    override fun onUserDidUpdate(user: User) {
        super.onUserDidUpdate(user)
    }

    override fun onUserPreferencesDidFetch(preferences: List<UserPreference>) {
        super.onUserPreferencesDidFetch(preferences)
    }

    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        super.onUserPreferenceDidUpdate(preference)
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        super.onUserProfileAndBenefitsDidFetch()
    }

    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
    }

    // emit feeds paging data
    // cache in viewmodel scope
    fun getContentFeeds(category: String?) =
        contentFeedsByCategory[category]
            ?: Pager(
                config = PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 10,
                    enablePlaceholders = false
                )
            ) {
                // A null or blank category requests every content type with the rerank experiment
                // string. Any other category requests DISCOVERY content with no experiment.
                val (type, experiment) = if (category.isNullOrBlank()) {
                    ContentType.all to "iosapp_discovery_homepage_rerank:discovery_homepage_rerank_old_version"
                } else {
                    ContentType.DISCOVERY.toString() to null
                }

                // The Pager calls this factory for each new source, so an invalidation rebuilds it
                // with the same category.
                ContentListingSource(
                    repository,
                    category,
                    type = type,
                    experiment = experiment
                )
            }.flow
                .map { data -> data.map { ContentFeedsUiState.fromSummary(it) }}
                .cachedIn(viewModelScope,).also {
                    // cachedIn shares the loaded pages among collectors for the life of
                    // viewModelScope. Storing the flow makes later calls return this same cached
                    // flow.
                    contentFeedsByCategory[category] = it
                }

    // retry event
    private val mutableRetry = MutableLiveData<Event<Unit>>()
    val retry: LiveData<Event<Unit>>
        get() = mutableRetry

    fun triggerRetry() {
        // Setting a new Event notifies observers on every call, even though the payload is always
        // Unit.
        mutableRetry.value = Event(Unit)
    }

    // trigger scroll top
    private val mutableScrollTop = MutableLiveData<Event<Unit>>()
    val scrollTop: LiveData<Event<Unit>>
        get() = mutableScrollTop

    fun triggerScrollTop() {
        mutableScrollTop.value = Event(Unit)
    }

    private val mutableLoadState = MutableLiveData<Event<LoadState>>()
    val loadState: LiveData<Event<LoadState>>
        get() = mutableLoadState

    /**
     * Each state is wrapped in its own Event before observers receive it.
     */
    fun postLoadState(state: LoadState) {
        mutableLoadState.value = Event(state)
    }
}
