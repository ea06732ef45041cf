/*
 * Loads a video detail each time eventTrigger fires, publishes it as a Result through videoData,
 * and keeps the resulting VideoDataUiState that every playback method mutates. initExoPlayer
 * creates an ExoPlayer only after a load has set both the state and the video URL, and stores the
 * player on that state. Player operations return early while the state or the player is missing.
 * saveAndReleasePlayer records the position and play intent so the next initExoPlayer resumes from
 * them. pauseForBackground and resumePlayback cooperate through the resumeAfterPause flag.
 */
package com.raldeno.discoveryslice.video

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.pandakit.utils.realScreenHeight
import android.content.Context
import android.graphics.Color
import android.util.Size
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.getVideoThumbnailByTime
import com.raldeno.appservice.discovery.SortType
import com.raldeno.discoveryslice.common.BaseDetailViewModel
import com.raldeno.discoveryslice.common.InvalidDetailException
import com.raldeno.discoveryslice.common.data.DiscoveryRepository
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import com.raldeno.discoveryslice.video.data.VideoDataUiState
import com.raldeno.pandakit.ui.compose.THUMBNAIL_HEIGHT
import com.raldeno.pandakit.ui.compose.THUMBNAIL_WIDTH
import com.raldeno.pandakit.uimodel.ThumbnailUiState
import com.raldeno.pandakit.utils.timeLabelWithoutHour
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

private const val RECOMMENDATION_PAGE_SIZE = 30

internal var KeyValueStore.`shouldShowDiscoveryVideoGuide`: Boolean? by KeyValueStoreDelegate(
    true
)

/**
 * Computed once on first access: realScreenHeight when it is non-null, otherwise screenHeight()
 * converted to Float.
 */
val SCREEN_HEIGHT by lazy {
    realScreenHeight ?: screenHeight().toFloat()
}

class VideoDetailViewModel constructor(
    val code: String,
    val repo: DiscoveryRepository,
    // 在外链或跳转时，用 simple detail page 显示此视频。
    // 只需要实现视频播放的功能。
    val isSimplePage: Boolean,
) : BaseDetailViewModel(code, repo) {
    /**
     * Stays null until a load succeeds, so player methods do nothing before then.
     */
    var uiState: VideoDataUiState? = null
    /**
     * Passed into VideoDataUiState.fromDetail on each load.
     */
    var position: Int = 0
    /**
     * Written by saveAndReleasePlayer and applied with seekTo when the next player is built;
     * starts at 0.
     */
    private var resumePosition: Long = 0L // Millisecond
    private var playWhenReady = true
    /**
     * Set by pauseForBackground only when it actually paused or cleared a play request;
     * resumePlayback consumes it once.
     */
    private var resumeAfterPause = false
    /**
     * The furthest position seen; updateMaxPlaybackPosition only ever raises it.
     */
    var maxPlaybackPosition = 0L
        private set

    // 只记录第一次获取到的时长
    var duration: Long = 0L
        set(value) {
            // Only the first non-zero value sticks; e.g. if the first STATE_READY sets 120000,
            // later assignments are ignored.
            if (field == 0L) {
                field = value
            }
        }
    private var videoUrl: String? = null

    /**
     * Evaluated once, from whatever duration holds at first access.
     */
    val totalTimeLabel by lazy {
        duration.timeLabelWithoutHour
    }

    /**
     * Receives a position in milliseconds and an optional loading flag. A null flag means only the
     * position changed. The progress fraction is time divided by duration, e.g. 30000 of 120000
     * gives 0.25. A duration of 0 gives 0.
     */
    val progressCallback = { time: Long, isLoading: Boolean? ->
        if (isLoading != null) {
            uiState?.loading = isLoading
            // The cover bitmap is cleared whenever a loading flag is reported.
            uiState?.coverBitmap = null
        }
        uiState?.thumbnail = ThumbnailUiState(
            time.timeLabelWithoutHour,
            totalTimeLabel,
            if (duration > 0) time * 1f / duration else .0f,
            spacing_S_PLUS.value.dp2px,
            THUMBNAIL_WIDTH.dp2px
        )

        // 播放过程中，切换 seek bar 拖动的位置时，重新获取新位置的视频缩略图。
        if (loadJob?.isActive != true) {
            // A new preview frame is requested only if no earlier fetch is still running, because
            // fetchVideoThumbnail cancels the job it replaces. Positions reported during a fetch
            // are skipped.
            fetchVideoThumbnail(time, true)
        }

        uiState?.player?.let { player ->
            if (isLoading == false && // 不是在解码
                !player.isPlaying
            ) { // **在 buffering 时不允许手动暂停**
                // Playback is resumed only when decoding has finished and the player is not
                // already playing.
                player.play()
            }
        }

        updateMaxPlaybackPosition(uiState?.player?.currentPosition ?: 0L)
    }

    private val mutableRecommendations = MutableLiveData<List<RecommendationUiModel>>()
    val recommendations: LiveData<List<RecommendationUiModel>> = mutableRecommendations

    val backgroundColor = MutableLiveData(Color.BLACK)

    /**
     * Each eventTrigger emission starts a fresh liveData block, and switchMap drops the previous
     * one. Every run emits Loading, then Success or Failure.
     */
    val videoData: LiveData<Result<VideoDataUiState>> = eventTrigger.switchMap {
        liveData {
            // 显示进度条
            emit(Result.Loading())
            try {
                // A blank code takes the same Failure path as a network error, through the catch
                // below.
                if (code.isBlank()) {
                    throw InvalidDetailException
                }

                val detail = repo.getDiscoveryDetail(code)
                this@VideoDetailViewModel.detail = detail

                // 设置 detail product 信息
                setProductItems(detail.products)

                // 获取推荐列表
                if (!isSimplePage) {
                    // Awaited before the state is built, so the hasRecommendations argument
                    // reflects the fetched list. Its own errors are logged inside and do not fail
                    // the load.
                    fetchRecommendations(detail.category ?: "")
                }

                val state = VideoDataUiState.fromDetail(
                    detail, position, isSimplePage, !recommendations.value.isNullOrEmpty()
                )
                // uiState and videoUrl must both be set here before initExoPlayer can build a
                // player.
                uiState = state
                videoUrl = state.videoUrl
                emit(Result.Success(state))

                fetchVideoThumbnail()
            } catch (e: Exception) {
                // Any exception becomes a Failure carrying the message from toErrorMessage.
                val errMsg = toErrorMessage(e)
                Logger.error("Load discovery video error $errMsg", e)
                emit(Result.Failure(errMsg, e))
            }
        }
    }

    /**
     * Holds the latest thumbnail fetch so the next call can cancel it.
     */
    private var loadJob: Job? = null
    fun fetchVideoThumbnail(time: Long = 0, updateUI: Boolean = false) {
        // Cancelling the previous job means only the most recent request can set the cover.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The millisecond time is multiplied by 1000, e.g. 1500 becomes 1500000. The target
            // size is the thumbnail dp constants rounded to pixels. A null result leaves
            // coverBitmap untouched.
            getVideoThumbnailByTime(
                videoUrl ?: "",
                time * 1000,
                Size(
                    THUMBNAIL_WIDTH.dp2px.roundToInt(),
                    THUMBNAIL_HEIGHT.dp2px.roundToInt(),
                )
            )?.let {
                if(updateUI) uiState?.coverBitmap = it.asImageBitmap()
            }
        }
    }

    /**
     * Requests page 1 of up to 30 newest items in the same category and drops the current code.
     * Any failure is only logged, so the recommendations keep their previous value.
     */
    private suspend fun fetchRecommendations(videoCategory: String) {
        try {
            repo.getContentList(
                1,
                30,
                videoCategory,
                SortType.NEWEST,
            ).entries.filter { it.code != code }.map { summary ->
                RecommendationUiModel.fromSummary(summary)
            }.also { recommendations ->
                mutableRecommendations.value = recommendations
            }
        } catch (e: Exception) {
            Logger.error("Fetch recommendation data error in discovery video page.", e)
        }
    }

    // localPlayer code start
    fun initExoPlayer(context: Context) {
        // Returns early so a second call never builds a duplicate player. It also returns while
        // the URL or state is still missing before a successful load.
        if (uiState?.player != null) return
        val url = videoUrl ?: return
        val state = uiState ?: return

        val exoPlayerBuilder = ExoPlayer.Builder(context)

        val exoPlayer = exoPlayerBuilder.build()

        // 支持网络播放
        val dataSourceFactory = DefaultDataSource.Factory(context)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(url))

        exoPlayer.setMediaSource(mediaSource)
        // Restores the position and play intent saved by saveAndReleasePlayer; initially these are
        // 0 and true.
        exoPlayer.seekTo(resumePosition)
        exoPlayer.playWhenReady = playWhenReady

        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        // Only the first ready duration is kept, because of the duration setter.
                        duration = exoPlayer.duration
                        // 显示引导动画
                        if (uiState?.canShowGuide() == true) {
                            // Guide timeline: after 500 ms it is shown and shouldShowGuide is
                            // cleared, at 3000 ms it is hidden, and at 3250 ms guideState returns
                            // to null.
                            viewModelScope.launch {
                                delay(500)
                                uiState?.guideState = true
                                uiState?.shouldShowGuide = false

                                delay(2500)
                                uiState?.guideState = false

                                delay(250)
                                uiState?.guideState = null
                            }
                        }
                    }

                    Player.STATE_ENDED -> {
                        // Reaching the end counts the whole duration as watched.
                        updateMaxPlaybackPosition(exoPlayer.duration)

                        if (uiState?.shouldAutoPlay() == true) {
                            setCollapsed(true)
                        }

                        // 视频播放完毕时，停止播放。
                        uiState?.player?.playWhenReady = false
                        // Rewinding and stopping puts the player in STATE_IDLE, which playOrReplay
                        // handles by calling prepare again.
                        uiState?.player?.seekTo(0L)
                        uiState?.player?.stop()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Logger.error("Discovery video play error", error)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // reactionState mirrors whether the player is actually playing.
                uiState?.reactionState = isPlaying
            }

        })

        // The player is assigned to the state last, after the listener is attached and prepare is
        // called.
        exoPlayer.prepare()
        state.player = exoPlayer
    }

    fun startPlayback(context: Context) {
        initExoPlayer(context)
    }

    fun releasePlayer() {
        saveAndReleasePlayer()
    }

    /**
     * 播放 or 重播视频
     * */
    fun playOrReplay() {
        uiState ?: return
        val player = uiState?.player ?: return

        // 如果是收起状态，调整成半屏播放
        if (uiState!!.videoHeight == uiState!!.minVideoHeight) {
            setCollapsed(false)
        }

        // An ended player is rewound to 0. An idle one, for example after the stop in the
        // STATE_ENDED handler, is prepared again. Buffering and ready players just receive play.
        when (player.playbackState) {
            ExoPlayer.STATE_ENDED -> {
                player.seekTo(0L)
            }
            ExoPlayer.STATE_IDLE -> {
                player.prepare()
            }
            ExoPlayer.STATE_BUFFERING -> {
                // do nothing
            }
            ExoPlayer.STATE_READY -> {
                // do nothing
            }
            else -> {
                // do nothing
            }
        }

        player.play()
    }

    /**
     * 点击视频区域进行播放切换暂停，点击切换后如果是收起状态直接切换到半屏播放
     * */
    fun togglePlayback() {
        uiState ?: return
        val player = uiState?.player ?: return

        // STATE_BUFFERING is ignored; IDLE, READY and ENDED toggle.
        if (player.playbackState == ExoPlayer.STATE_BUFFERING) {
            return
        }

        // While play is requested, a tap on a collapsed view only expands it; otherwise the tap
        // pauses. Without a play request, the tap goes through playOrReplay.
        if (player.playWhenReady) {
            if (uiState!!.videoHeight == uiState!!.minVideoHeight) {
                setCollapsed(false)
            } else {
                player.pause()
            }

        } else {
            playOrReplay()
        }
    }

    /**
     * 在APP 切换至后台时，如果视频正在播放，就暂停并记录当前是在播放状态。返回APP时会重新开始播放
     * */
    fun pauseForBackground() {
        uiState ?: return
        val player = uiState?.player ?: return

        when {
            player.isPlaying -> {
                resumeAfterPause = true
                player.pause()
            }
            // The player is still loading with play requested, so the request is cleared
            // directly.
            player.playWhenReady && player.playbackState <= ExoPlayer.STATE_BUFFERING -> {
                resumeAfterPause = true
                player.playWhenReady = false
            }
        }
    }

    fun saveAndReleasePlayer() {
        val player = uiState?.player
        if (player != null) {
            // Position and play intent are read before release, and the state's player is set to
            // null so that initExoPlayer builds a new one.
            updateMaxPlaybackPosition(player.currentPosition)
            resumePosition = player.currentPosition
            playWhenReady = player.playWhenReady
            player.release()
        }
        uiState?.player = null
    }

    fun resumePlayback() {
        val player = uiState?.player ?: return

        // Resumes only after pauseForBackground set the flag, and clears the flag so the resume
        // happens once.
        if (!resumeAfterPause) {
            return
        }

        resumeAfterPause = false
        // If play is already requested, playOrReplay handles the ended and idle states; otherwise
        // only the play request is restored.
        if (player.playWhenReady) {
            playOrReplay()
        } else {
            player.playWhenReady = true
        }
    }

    fun setCollapsed(isCollapsed: Boolean) {
        uiState ?: return
        // true selects minVideoHeight and false selects maxVideoHeight.
        uiState?.videoHeight = if (isCollapsed) uiState!!.minVideoHeight else uiState!!.maxVideoHeight
    }
    // localPlayer code end

    fun updateMaxPlaybackPosition(playbackPosition: Long) {
        // Keeps the maximum; e.g. 40000 followed by 25000 after a backward seek stays at 40000.
        if (playbackPosition > maxPlaybackPosition) {
            maxPlaybackPosition = playbackPosition
        }
    }
}
