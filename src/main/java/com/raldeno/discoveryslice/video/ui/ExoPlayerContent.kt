/*
 * Shows a media3 PlayerView in Compose inside a Box whose height follows
 * `uiState.heightAnimatable`. It stacks on top of the video a play or replay button, a fading
 * collapsed panel and, while loading, a thumbnail. A player listener bumps a counter on every
 * player event, so derived states that read player properties are recalculated. `controllerIcon`
 * is computed here and passed as a State to `PlayBtnContent`, which decides whether and how to
 * draw the button. Time bar scrubbing is reported through `progressCallback`, and taps and double
 * taps go through a `DoubleClickListener` installed on each update.
 */
package com.raldeno.discoveryslice.video.ui

import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.video.data.VideoDataUiState
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.ui.DoubleClickListener
import com.raldeno.pandakit.ui.compose.ThumbnailContent

@Composable
fun ExoPlayerContent(
    uiState: VideoDataUiState,
    likedState: LikedState,
    onVideoClick: () -> Unit,
    onVideoBtnClick: () -> Unit,
    progressCallback: (position: Long, isDragging: Boolean?) -> Unit,
    onVideoDoubleClick: (DiscoveryReactionData) -> Unit,
) {
    // Counter whose value means nothing; player properties such as `isPlaying` are not Compose
    // state, so incrementing this on each player event is what makes the derived states below
    // re-run.
    val playerEvents = remember { mutableStateOf(0) }
    // Keyed on the player instance: when `uiState.player` changes, the old listener is disposed
    // and a new one is attached to the new player.
    DisposableEffect(uiState.player) {
        // Captured locally so `onDispose` removes the listener from the same player it was added
        // to, even after `uiState.player` points elsewhere.
        val observedPlayer = uiState.player
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                playerEvents.value++
            }
        }
        observedPlayer?.addListener(listener)
        onDispose { observedPlayer?.removeListener(listener) }
    }
    // Liked wins over everything and gives no icon, then replay, then play. For example, paused at
    // position 0 at `minVideoHeight` gives replay, paused at `maxVideoHeight` gives play, and
    // playing gives null.
    val controllerIcon = remember {
        derivedStateOf {
            // Read only to register a dependency on the event counter; the value is discarded.
            playerEvents.value
            val isPlaying = uiState.player?.isPlaying == true
            // Replay needs the position to be exactly 0 and the height to be exactly the minimum;
            // a paused video at position 0 at full height counts as play instead.
            val isReplay =
                !isPlaying && uiState.player?.currentPosition == 0L && uiState.videoHeight == uiState.minVideoHeight
            val isPlayBtn =
                !isPlaying && (uiState.videoHeight == uiState.maxVideoHeight || uiState.videoHeight == uiState.minVideoHeight)
            val isLike = uiState.reactionState == true
            when {
                isLike -> null
                isReplay -> R.drawable.ic_discovery_replay
                isPlayBtn -> R.drawable.ic_discovery_play
                else -> null
            }
        }
    }
    // The pixel height is converted to dp on each recomposition, so the box tracks the height
    // animation frame by frame.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(px2dp(uiState.heightAnimatable.value).dp)
            .clickable { onVideoClick() },
        contentAlignment = Alignment.Center
    ) {
        // `factory` runs once per view and sets fixed controller behaviour and the scrub listener.
        // `update` re-applies player, click handling, controller visibility and scrubber
        // visibility from current state. A double tap sends `isLiked` as the negation of the
        // current liked flag, with the count unchanged.
        AndroidView(
            factory = { context ->
                PlayerView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // With touch hiding off and a zero timeout, the controller does not hide by
                    // itself; its visibility is set only in `update`.
                    controllerHideOnTouch = false
                    controllerShowTimeoutMs = 0
                    setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                    val progressBar = findViewById<DefaultTimeBar>(R.id.exo_progress)
                    // Buffered and unplayed segments get the same colour, so buffered progress is
                    // not visually distinct.
                    progressBar.setBufferedColor(colorInt(R.color.exo_unplayered_color))
                    progressBar.setUnplayedColor(colorInt(R.color.exo_unplayered_color))
                    progressBar.addListener(object : TimeBar.OnScrubListener {
                        // `isDragging` is null while moving, true on start and false on stop, so
                        // the receiver can tell ongoing moves from drag boundaries.
                        override fun onScrubMove(timeBar: TimeBar, position: Long) {
                            progressCallback.invoke(position, null)
                        }

                        override fun onScrubStop(
                            timeBar: TimeBar,
                            position: Long,
                            canceled: Boolean
                        ) {
                            // A canceled scrub is reported the same way as a completed one, with
                            // its last position.
                            progressCallback.invoke(position, false)
                        }

                        override fun onScrubStart(timeBar: TimeBar, position: Long) {
                            // Forces the scrubber visible at drag start, because `update` may have
                            // hidden it.
                            progressBar.showScrubber()
                            progressCallback.invoke(position, true)
                        }
                    })
                }
            },
            update = { playerView ->
                playerView.setOnClickListener(
                    DoubleClickListener(
                        onDoubleTap = {
                            onVideoDoubleClick.invoke(
                                DiscoveryReactionData(
                                    code = uiState.code,
                                    isLiked = !likedState.liked,
                                    count = likedState.likedCount,
                                    title = uiState.title,
                                    sourceType = DiscoverySourceType.LIKE,
                                    coverUrl = uiState.coverUrl
                                )
                            )
                        },
                        onTap = {
                            onVideoClick.invoke()
                        },
                    )
                )
                playerView.player = uiState.player
                playerView.keepScreenOn = uiState.reactionState == true
                if (uiState.videoHeight == uiState.maxVideoHeight) {
                    // The controller is enabled only at exactly full height; every other height,
                    // including heights during the animation, disables and hides it.
                    playerView.useController = true
                    playerView.showController()
                } else {
                    playerView.useController = false
                    playerView.hideController()
                }
                val timeBar =
                    playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
                if (controllerIcon.value == null && !uiState.loading) {
                    // Passing false hides the scrubber without animation. This happens when no
                    // play or replay icon applies and nothing is loading, for example while
                    // playing.
                    timeBar.hideScrubber(false)
                } else {
                    timeBar.showScrubber()
                }
            })
        // Declared after the player so it is drawn above the video in the Box.
        PlayBtnContent(
            uiState = uiState,
            controllerIcon = controllerIcon,
            onVideoBtnClick = onVideoBtnClick
        )
        val isCollapsedContentVisible = remember {
            derivedStateOf {
                // Shown only when not expanded, not loading and at least `midHeight` tall;
                // `AnimatedVisibility` fades it in and out as these change.
                uiState.expanded.not() && uiState.videoHeight >= uiState.midHeight && !uiState.loading
            }
        }
        AnimatedVisibility(
            visible = isCollapsedContentVisible.value,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(animationSpec = tween()),
            exit = fadeOut(animationSpec = tween()),
        ) {
            CollapsedContent(uiState)
        }
        // Drawn last, so while loading the thumbnail covers the video and every overlay above it.
        if (uiState.loading) {
            ThumbnailContent(
                uiState.thumbnail,
                cover = uiState.coverBitmap
            )
        }
    }
}

@Composable
fun PlayBtnContent(
    uiState: VideoDataUiState,
    controllerIcon: State<Int?>,
    onVideoBtnClick: () -> Unit
) {
    // Intermediate heights during the resize animation never show the button, even if an icon is
    // set.
    val shouldShowPlayBtn = remember {
        derivedStateOf {
            (uiState.videoHeight == uiState.maxVideoHeight ||
                    uiState.videoHeight == uiState.minVideoHeight) &&
                    controllerIcon.value != null
        }
    }
    val isReplayState = remember {
        derivedStateOf {
            controllerIcon.value == R.drawable.ic_discovery_replay
        }
    }
    if (shouldShowPlayBtn.value) {
        // In replay state the video is dimmed with 40% black; in play state the overlay is
        // transparent but still fills the box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Color.Black.copy(alpha = if (isReplayState.value) 0.4f else 0.0f)
                )
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clickable {
                        // Goes to `onVideoBtnClick`, not `onVideoClick`, and only the icon column
                        // reacts, not the whole overlay.
                        onVideoBtnClick()
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                controllerIcon.value?.let {
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        tint = fillBg
                    )
                }
                // Only the replay state adds a text label under the icon.
                if (isReplayState.value) {
                    HorizontalSpacer(spacing_XXS)
                    Text(
                        text = localizedString(R.string.discovery_detailpage_video_replay),
                        color = text3,
                        style = textStyle.labelStyle
                    )
                }
            }
        }
    }
}
