/*
 * Draws an in-app message inbox with a tab banner showing unread badges, an optional slide
 * carousel and a feed list, and reports through callbacks which messages are shown. When the feed
 * list is empty, a plain Column holds the banner, the slides and an empty view. Otherwise a
 * LazyColumn lays out the banner at index 0, the slide view at index 1 when slides exist, and the
 * feed cells after them, with a back-to-top button on top. Composition-held state (the selected
 * slide, slide visibility and a resume counter) is shared by the item callbacks and the effects.
 * Bumping the resume counter restarts the effects, so show callbacks fire again after each resume.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.raldeno.accountslice.R
import com.raldeno.accountslice.viewmodels.tabType
import com.raldeno.accountslice.viewmodels.isValidFeedsMessage
import com.raldeno.accountslice.viewmodels.slideMessages
import com.raldeno.accountslice.viewmodels.unreadMessages
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.AnimatingBackToTopButton
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.inappmessage.InAppMessageConsumer
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * Gets all messages already loaded. It filters and orders them here on each composition and hands
 * click and show events back to the caller.
 */
@Composable
fun InboxScreen(
    messages: List<InAppMsgEntity>,
    onClickTab: (TabType) -> Unit,
    onClickMessageOnSlides: (InAppMsgEntity) -> Unit,
    onClickMessageOnFeeds: (Int, Int, InAppMsgEntity) -> Unit,
    onShowMessageOnSlides: (InAppMsgEntity, Boolean) -> Unit,
    onShowMessageOnFeeds: (InAppMsgEntity) -> Unit,
) {
    val unreadMessages = messages.unreadMessages()
    // Badge counts are keyed by tab, and keys without a tabType count as PROMOTION. When several
    // keys map to the same tab, mapKeys keeps the value of the later entry rather than adding them
    // up.
    val tabBadges =
        unreadMessages.mapKeys { it.key.tabType ?: TabType.PROMOTION }
            .toMutableMap()
            .apply {
                // The live chat badge always comes from LiveChatManager, read at composition time,
                // and overwrites any LIVECHAT entry from the message map.
                this[TabType.LIVECHAT] = LiveChatManager.unreadCount
            }


    val slideMessages = messages.slideMessages()
    // Newest scheduleTime comes first, so feed index 0 is the most recent valid feed message.
    val feedsMessages =
        messages.filter { it.isValidFeedsMessage() }.sortedByDescending { it.scheduleTime }

    // Collects the uuids of unread feed messages, dropping messages without a uuid and removing
    // duplicates. This runs in the composable body, so the set is passed again on each
    // recomposition.
    val readUUIDs = feedsMessages.filter { !it.isRead }.mapNotNull { it.uuid }.toSet()
    InAppMessageConsumer.addReadUUIDs(readUUIDs)

    val feedsMessageCount = feedsMessages.size
    val feedsEmpty = feedsMessageCount == 0
    val dividerColor = fill6

    // slide view visibility
    var slideVisibility by remember { mutableStateOf(true) }
    // The last page the carousel reported. It starts at 0 and is used to re-announce the current
    // slide when the slide view becomes visible again or the screen resumes.
    var slideIndex by remember { mutableStateOf(0) }

    // Serves only as an effect key. Each ON_RESUME bumps it, which cancels and relaunches the
    // LaunchedEffects keyed on it.
    var lifecycleResumeCount by remember { mutableStateOf(0) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner gets the observer moved to it and the old registration is
    // removed in onDispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                lifecycleResumeCount += 1
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // With no feed messages nothing scrolls, so slide visibility is never measured in this branch.
    if (feedsEmpty) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TabBanner(tabBadges, onClickTab = onClickTab)
                // slide view
                if (slideMessages.isNotEmpty()) {
                    SlideView(
                        messages = slideMessages,
                        onPageSelected = { index, msg ->
                            slideIndex = index
                            onShowMessageOnSlides(msg, slideVisibility)
                        },
                        onClick = { _, msg ->
                            onClickMessageOnSlides(msg)
                        }
                    )
                }
            }
            Divider(
                color = dividerColor
            )
            EmptyView(
                title = localizedString(R.string.account_inappmsg_feeds_empty_title),
                icon = R.drawable.ic_bubble
            )

            // Runs on entering this branch and after every resume. It reports the selected slide
            // as shown with true, because this layout has no scroll visibility check.
            LaunchedEffect(lifecycleResumeCount) {
                if (slideMessages.isNotEmpty()) {
                    onShowMessageOnSlides(slideMessages[slideIndex], true)
                }
            }
        }
    } else {
        val state = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        // With slides and 5 feeds, count is 1+1+5 = 7: the banner at 0, slides at 1 and feeds at 2
        // to 6. Without slides it is 6, with feeds at 1 to 5.
        val count = (if (slideMessages.isNotEmpty()) 1 else 0) + 1 + feedsMessageCount

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (backToTop) = createRefs()

            LazyColumn(modifier = Modifier.fillMaxSize(), state = state) {
                items(count) { index ->
                    if (index == 0) {
                        TabBanner(tabBadges, onClickTab = onClickTab)
                        // The banner gets its own divider only when there is no slide item, since
                        // the slide item adds its own divider below.
                        if (slideMessages.isEmpty()) {
                            Divider(
                                color = dividerColor
                            )
                        }
                    } else if (slideMessages.isNotEmpty() && index == 1) {
                        SlideView(
                            messages = slideMessages,
                            onPageSelected = { index, msg ->
                                slideIndex = index
                                onShowMessageOnSlides(msg, slideVisibility)
                            },
                            onClick = { _, msg ->
                                onClickMessageOnSlides(msg)
                            }
                        )
                        Divider(
                            color = dividerColor
                        )
                    } else {
                        // Removes the header rows from the list index. For example, with slides,
                        // list index 4 becomes feed index 2.
                        val feedIndex = index - if (slideMessages.isNotEmpty()) 2 else 1
                        // An index past the feed list renders nothing for that item.
                        val message = feedsMessages.getOrNull(feedIndex) ?: return@items
                        // Ties the cell's composition state to the message id instead of its
                        // position.
                        key(message.messageId) {
                            FeedsImageCell(message) {
                                // Forwards the feed index, the Int from the cell's callback and
                                // the message.
                                onClickMessageOnFeeds(feedIndex, it, message)
                            }
                        }
                        // show the bottom tip below the last item
                        if (index == count - 1) {
                            FeedsBottomTipView(localizedString(R.string.pandakit_loading_all))
                        }
                    }
                }
            }

            // Recomputed only when firstVisibleItemIndex changes. Both thresholds point at feed
            // index 6 (8-2 and 7-1). remember has no keys, so the slide check captured on first
            // composition stays in use.
            val backToTopVisibility = remember {
                derivedStateOf {
                    val index = state.firstVisibleItemIndex
                    index >= (if (slideMessages.isNotEmpty()) 8 else 7)
                }
            }
            AnimatingBackToTopButton(
                visible = backToTopVisibility.value,
                modifier = Modifier
                    .padding(end = spacing_M, bottom = 80.dp)
                    .wrapContentSize()
                    .constrainAs(backToTop) {
                        // Pins the button to the bottom-end corner. The padding lifts it 80dp
                        // above the bottom edge.
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                onClick = {
                    coroutineScope.launch {
                        // Index 0 is the tab banner, the top of the list.
                        state.animateScrollToItem(0)
                    }
                }
            )

            // check the slide view is visible
            LaunchedEffect(state, slideMessages.isNotEmpty(), lifecycleResumeCount) {
                // Without slides there is no item 1 to watch, and the effect ends at once.
                if (slideMessages.isEmpty()) return@LaunchedEffect
                snapshotFlow {
                    // only watch the item at index 1
                    val visibleItems = state.layoutInfo.visibleItemsInfo
                    // Null while item 1 is outside the visible items.
                    visibleItems.firstOrNull { it.index == 1 }
                }.mapNotNull {
                    // Null results are dropped by mapNotNull, so while item 1 is off screen
                    // nothing is emitted and slideVisibility keeps its last value.
                    val visible = it?.let { item -> state.isMoreThanHalfVisible(item) }
                    visible
                }.distinctUntilChanged()
                    .collectLatest { visible ->
                        // visibility change -> trigger the on show callback
                        slideVisibility = visible
                        // Only a change to visible reports the slide. Because a restarted effect
                        // starts a fresh distinctUntilChanged, the first value after a resume is
                        // always passed through here.
                        if (slideVisibility) {
                            onShowMessageOnSlides(slideMessages[slideIndex], true)
                        }
                    }
            }

            // check feeds message view is visible
            val currentFeedsMessages by rememberUpdatedState(feedsMessages)
            LaunchedEffect(state, slideMessages.isNotEmpty(), lifecycleResumeCount) {
                // Matches the item offset used in the LazyColumn, so item index minus startIndex
                // gives the feed index.
                val startIndex = if (slideMessages.isEmpty()) 1 else 2
                snapshotFlow {
                    state.layoutInfo.visibleItemsInfo.filter {
                        it.index >= startIndex
                    }
                }
                    .mapNotNull { items ->
                        items.filter { state.isMoreThanHalfVisible(it) }
                            .map { it.index - startIndex }
                    }
                    .distinctUntilChanged()
                    .collectLatest { feedIndexes ->
                        currentFeedsMessages
                            .filterIndexed { index, _ -> feedIndexes.contains(index) }
                            .forEach(onShowMessageOnFeeds)
                    }
            }
        }
    }

}
