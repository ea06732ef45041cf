package com.raldeno.pandakit.discovery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raldeno.appkit.common.appConfig
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.discovery.DiscoveryDetail
import com.raldeno.appservice.discovery.DiscoveryListing
import com.raldeno.appservice.discovery.DiscoveryOmniBus
import com.raldeno.appservice.discovery.DiscoveryService
import com.raldeno.appservice.discovery.Reaction
import com.raldeno.appservice.discovery.ReactionRequest
import com.raldeno.appservice.discovery.SortType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Repository provides methods to get the discovery content list, discovery content detail
 * and get & mutate the content like / dislike state.
 */
class DiscoveryCommonRepository(
    private val discoveryService: DiscoveryService = ApiClient.retrofit.create(DiscoveryService::class.java)
) {
    /** mutex to control the multi-threads write to the mem cache*/
    private val mutex = Mutex()

    /** mem like/dislike cache, key is the code, value is the [like state][LikedState] */
    private val _likedStates = MutableStateFlow<Map<String, LikedState>>(emptyMap())

    /** mem cache liked state, watch to it to get the most new like/dislike state of the specify content */
    val likedStates: Flow<Map<String, LikedState>>
        get() = _likedStates

    /** mem cache liked contents count, watch to it to get the newest liked contents count */
    val likedCount = MutableStateFlow(0)

    /** clear (set to empty) the mem cache */
    fun clearLikedStates() {
        // likedCount is left unchanged.
        _likedStates.value = emptyMap()
    }

    /**
     * Get the liked contents list, be called by any thread
     * @return the result of liked contents list, should be catched exception by caller
     */
    suspend fun getLikedContentList(): DiscoveryListing {
        // pageSize 1 still sets likedCount from totalItems, but it caches the state of only the
        // first entry.
        return getContentList(1, pageSize = 1, filter = FILTER_LIKED)
    }

    /**
     * Get a content's detail, be called by any thread
     * @param code the code of the content
     * @return the result of the content detail, should be catched exception by caller
     */
    suspend fun getContentDetail(code: String): DiscoveryDetail {
        val result =
            discoveryService.fetchContentDetail(code, "300")
        updateCache(setOf(Triple(code, result.liked.toReaction(), result.likeCount)))
        return result
    }

    /**
     * Get the contents list, be called by any thread
     *
     * @param page page number
     * @param pageSize page size
     * @param categoryOrTag category or tag, null means the whole
     * @param sortType the sort type
     * @param filter filter string, any string, built-in string see [FILTER_LIKED]
     * @param type the content type
     * @param experiment the experiment string
     * @return the result of the discovery content listing, should be catched exception by caller
     */
    suspend fun getContentList(
        page: Int,
        pageSize: Int? = 20,
        categoryOrTag: String? = null,
        sortType: SortType? = null,
        filter: String? = null,
        type: String? = null,
        experiment: String? = null
    ): DiscoveryListing {
        val result = discoveryService.fetchContentList(
            page, pageSize, categoryOrTag, sortType, filter,
            type = type, experiment = experiment
        )
        // If a code appears twice with different values, the later one in the set wins when
        // applied to the cache.
        val texts = result.entries.map {
            Triple(it.code, it.liked.toReaction(), it.likeCount)
        }.toSet()
        // likedCount is set only for the liked filter. It takes the server's totalItems, not the
        // number of entries on this page.
        if (filter == FILTER_LIKED) {
            likedCount.value = result.totalItems
        }
        updateCache(texts)
        return result
    }

    /**
     * Get the newest content, be called by any thread
     * @return the result of the newest content, null means not found, should be catched exception by caller
     */
    suspend fun getLatestContent(): DiscoveryListing.ContentSummary? {
        val result = discoveryService.fetchContentList(
            page = 1,
            pageSize = 1,
            sort = SortType.NEWEST,
            experiment = LIST_EXPERIMENT,
        )
        // Returns null when the list is empty. Unlike the other fetches, this one does not update
        // the cache.
        return result.entries.firstOrNull()
    }

    /**
     * Get Discovery Omnibus, be called by any thread
     * @return the result of the Discovery Omnibus, should be catched exception by caller
     */
    suspend fun getOmnibus(): DiscoveryOmniBus {
        return discoveryService.fetchOmnibus()
    }

    /**
     * Update the contents like/dislike states to mem cache, be called by any thread
     * @param contents the list of the contents, code in the [Triple.first]
     *                 reaction in the [Triple.second] and likeCount in the [Triple.third]
     */
    private suspend fun updateCache(contents: Set<Triple<String, Reaction, Int>>) {
        // The read, copy and write happen under one lock, so two concurrent updates cannot both
        // start from the same old map and lose one change.
        mutex.withLock {
            // A new map is built and assigned rather than edited in place. The StateFlow emits
            // only when the new value differs from the old one.
            val likedMap = _likedStates.value.toMutableMap()
            // Codes that are not in contents keep their cached state. A code that is already
            // cached is overwritten.
            contents.forEach { (code, reaction, likeCount) ->
                likedMap[code] = LikedState(reaction.isLiked(), likeCount)
            }
            _likedStates.value = likedMap
        }
    }

    /**
     * Update the specify content like/dislike to the server, be called by any thread
     *
     * It will set the update result to mem cache.
     *
     * @param code the code of the content
     * @param reaction describe the reaction of the content, [LIKE][Reaction.LIKE] means to be liked manually by the current user
     *                 [DISLIKE][Reaction.DISLIKE] means to be unliked manually by the current user
     * @param currentCount the current like count of the content
     */
    suspend fun updateContentReaction(
        code: String,
        reaction: Reaction,
        currentCount: Int
    ) {
        // optimistically set the mem cache first
        val opCount = if (reaction == Reaction.LIKE) {
            // For example, currentCount 10 with LIKE caches 11, and with any other reaction caches
            // 9.
            currentCount + 1
        } else {
            currentCount - 1
        }
        // The cache is updated before the request, so observers of likedStates see the change at
        // once, even while the request is still pending.
        updateCache(setOf(Triple(code, reaction, opCount)))
        try {
            // On failure the cache is set back to reaction.reverse() with currentCount, and the
            // exception is rethrown to the caller. On success the same optimistic triple is
            // written again, which replaces any value a concurrent fetch stored in the meantime.
            discoveryService.postReaction(ReactionRequest(code, reaction = reaction))
            // write the optimistic state again after the server accepted it
            updateCache(setOf(Triple(code, reaction, opCount)))
        } catch (e: Exception) {
            // roll back the old reaction when failed to server
            updateCache(setOf(Triple(code, reaction.reverse(), currentCount)))

            // rethrow the exception
            throw e
        }
    }

    companion object {
        /**Built-in string to filter the liked content*/
        const val FILTER_LIKED = "reaction:liked"
        /** Experiment string sent when fetching the latest content */
        const val LIST_EXPERIMENT =
            "iosapp_discovery_homepage_rerank:discovery_homepage_rerank_old_version"
    }
}

internal fun Reaction.isLiked() = this == Reaction.LIKE

// region Public APIs
@Composable
fun rememberLikedStateFlowForCode(likedFlow: Flow<Map<String, LikedState>>, code: String, initialState: LikedState): Flow<LikedState> {
    // Keyed on code only, so the mapped flow is built once per code instead of on every
    // recomposition.
    return remember(code) {
        likedFlow.map {
            // Codes absent from the map fall back to initialState.
            it.getOrDefault(code, initialState)
        }
    }
}
// endregion

internal fun Reaction.reverse() = if (this == Reaction.LIKE) Reaction.REVERT_LIKE else Reaction.LIKE

/**
 * true maps to LIKE, false to REVERT_LIKE.
 */
fun Boolean.toReaction(): Reaction {
    return if (this) {
        Reaction.LIKE
    } else {
        Reaction.REVERT_LIKE
    }
}
