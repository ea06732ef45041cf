/*
 * Hosts a Media3 video screen whose player state lives in VideoPlayerViewModel, which Koin builds
 * from the navigation arguments. The lifecycle drives the player: onStart initialises it and
 * onResume resumes it, and both hand the ExoPlayer back through callback, which attaches it to the
 * PlayerView; onStop pauses it. Full screen means landscape: onPause records it in the view model
 * and drops to portrait, and onResume turns landscape back on if it was recorded. Scrubbing the
 * time bar shows a Compose thumbnail preview and hides the toolbar controls until the scrub stops.
 * Controller visibility and orientation changes both go through updateLayoutForOrientation to
 * resize the bars.
 */
package com.raldeno.pandakit.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.WindowCompat
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.utils.changeOrientation
import com.raldeno.appkit.utils.isLandscape
import com.raldeno.pandakit.R
import com.raldeno.pandakit.databinding.FragmentVideoPlayerBinding
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import com.raldeno.pandakit.ui.compose.ThumbnailContent
import com.raldeno.pandakit.uimodel.VideoLayoutParams
import com.raldeno.pandakit.utils.getNavigationBarHeight
import com.raldeno.pandakit.viewmodel.VideoPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val DEFAULT_VIDEO_SHOW_TIME = 3000

@InAppMessagePage
class VideoPlayerFragment : BaseFragment<FragmentVideoPlayerBinding>() {
    private val navArgs: VideoPlayerFragmentArgs by navArgs()
    /**
     * navArgs is read only when vm is first touched, so the fragment's arguments must be in place
     * by then.
     */
    internal val vm: VideoPlayerViewModel by viewModel { parametersOf(navArgs) }

    private var orientationToggle: ImageView? = null
    private var slidingCover: View? = null
    /**
     * Returned by isToolbarVisible, so this flag is what the base class is told about toolbar
     * visibility.
     */
    var fullScreen = false
    private var bottomBar: LinearLayout? = null
    private var timeBar: DefaultTimeBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = FragmentVideoPlayerBinding.inflate(inflater, container, false)
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Restores the app background colour on the status bar, undoing the black that onResume
        // sets.
        activity?.window?.statusBarColor = colorInt(R.color.fill_background)
        val inLandscape = isLandscape()
        // The landscape state is saved before dropping to portrait, so onResume can tell whether
        // to restore full screen.
        vm.setFullscreen(inLandscape)
        if(inLandscape) changeOrientation(true)
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.apply {
            statusBarColor = Color.BLACK
            // In landscape the content is drawn behind the system bars; in portrait the window
            // keeps fitting inside them.
            isLandscape().let { WindowCompat.setDecorFitsSystemWindows(this,!it) }
        }
        vm.onResume(requireContext(), callback)
        //if the video was playing in full screen before pausing, restore that orientation.
        if(vm.isFullscreen()) changeOrientation(false)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs before onResume, so the player is initialised before the view model is
        // asked to resume it.
        vm.initPlayer(requireContext(), callback)
    }

    override fun onStop() {
        // The view model pauses playback before the base class finishes stopping.
        vm.onPause()
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The views must be set up before the observers run, because the playing-state observer
        // uses timeBar.
        initView()
        observeEvents()
    }

    override fun onSystemBack() {
        val isLandscape = isLandscape()
        //press system back, exit fullScreen first, then exit video play page
        if(isLandscape) {
            //change orientation of current screen to Portrait
            changeOrientation(true)
            // When a non-blank destination is waiting, the page is left below so the user still
            // reaches it; with none, this press only leaves full screen.
            vm.getDestination().takeIf {!it.isNullOrBlank()} ?: return
        }
        // The exit counts as a plain back navigation only when there is no destination at all.
        setNavigatedBack( vm.getDestination() == null)
        // The player page is popped first, so any destination opened next replaces it rather than
        // stacking on top of it.
        this.navigator.pop()
        //navigate to the destination page, if one was given
        vm.getDestination()?.run{
            (this@VideoPlayerFragment).navigator.navigate(this)
        }
    }

    /**
     * Gives a label only while the view model reports the current video; otherwise it returns
     * null.
     */
    fun getAccessVideoLabel(): String? {
        return if (vm.isCurrentVideo()) {
            "access video"
        } else {
            null
        }
    }

    /**
     * The view model calls this with its ExoPlayer; it uses binding, so it is only handed over
     * from onStart and onResume, after the view exists.
     */
    private val callback = { player: ExoPlayer ->
        binding.videoPlayer.player = player
    }

    fun isLandscape(): Boolean = activity.isLandscape

    private fun initVideoView() {
        val playerView = binding.videoPlayer
        orientationToggle = playerView.findViewById(R.id.iv_orientation_toggle)
        slidingCover = playerView.findViewById(R.id.view_sliding_cover)
        // The controller hides itself after 3000 ms without interaction.
        playerView.controllerShowTimeoutMs = 3000
        // Each time the controller shows or hides, the bars are laid out again; for example,
        // landscape with a hidden controller hides the toolbar.
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener {
            updateLayoutForOrientation(isLandscape(), it == View.VISIBLE)
        })
        bottomBar = playerView.findViewById(R.id.ll_bottom_bar)
        val bar = playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
        // The buffered and unplayed parts share one colour, so buffering is not shown on the bar.
        bar.setBufferedColor(colorInt(R.color.exo_unplayered_color))
        bar.setUnplayedColor(colorInt(R.color.exo_unplayered_color))
        bar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                // A scrub passes true at the start, null while moving and false at the stop; only
                // the start passes the orientation.
                onProgressCallback(true, position, isLandscape())
            }

            override fun onScrubMove(
                timeBar: TimeBar,
                position: Long,
            ) {
                onProgressCallback(null, position)
            }

            override fun onScrubStop(
                timeBar: TimeBar,
                position: Long,
                canceled: Boolean,
            ) {
                onProgressCallback(false, position)
            }
        })
        timeBar = bar
    }

    private fun initView() {
        // Passes the root view's navigation bar height to the view model.
        vm.setPageIndex(binding.root.getNavigationBarHeight())
        initVideoView()

        binding.run {
            ivBack.setOnClickListener { onSystemBack() }
            // The current orientation is passed in, so each tap switches to the other one.
            orientationToggle?.setOnClickListener {
                changeOrientation(isLandscape())
            }
            ivAudioToggle.apply {
                // The selected state starts from vm.isMuted and is flipped right beside
                // toggleMute, so the icon and the mute state stay in step.
                this.isSelected = vm.isMuted
                this.setOnClickListener {
                    it.isSelected = !it.isSelected
                    vm.toggleMute()
                }
            }
            binding.root.setContentDesc(vm.getPageContentDescription())
        }
    }

    private fun observeEvents() {
        // The scrubber is hidden while the event value is true and shown when it is false.
        vm.playingStateLiveData.observe(viewLifecycleOwner, EventObserver { visible ->
            if (visible) {
                timeBar?.hideScrubber(false)
            } else {
                timeBar?.showScrubber()
            }
        })

        // A replay event leaves the page the same way the back button does.
        vm.replayEventLiveData.observe(viewLifecycleOwner, EventObserver { onSystemBack() })
    }

    /**
     * shouldShowThumbnail has three states and only false hides the preview, so a null during a
     * scrub move keeps it visible. For example, start(true) shows it, move(null) redraws it and
     * stop(false) hides it and brings back the toolbar.
     */
    fun onProgressCallback(shouldShowThumbnail: Boolean?, time: Long, isLandScape:Boolean?=null) {
        vm.updateThumbnailUiState(shouldShowThumbnail, time, isLandScape)
        slidingCover?.visibility = if (shouldShowThumbnail == false) View.GONE else View.VISIBLE

        binding.composeThumbnail.run {
            if (shouldShowThumbnail == false) {
                visibility = View.GONE
                timeBar?.hideScrubber(false)
                setToolbarVisible(true)
            } else {
                visibility = View.VISIBLE
                timeBar?.showScrubber()
                setToolbarVisible(false)

                // The content is set again on every call, so it reads the thumbnail state that
                // updateThumbnailUiState has just updated.
                setContent {
                    ThumbnailContent(
                        thumbnailUiState = vm.getThumbnailUiState(),
                        onClick = null,
                        false,
                        false,
                    )
                }
            }
        }
    }

    override fun isToolbarVisible(): Boolean = fullScreen

    fun setToolbarVisible(shouldShow: Boolean) {
        binding.flToolBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
        // The orientation toggle shows only in portrait with the controls shown; INVISIBLE keeps
        // its space in the layout.
        orientationToggle?.visibility = if (shouldShow && !isLandscape()) View.VISIBLE else View.INVISIBLE
        binding.videoPlayer.findViewById<View>(R.id.exo_play_pause).let {
            it.visibility = if (!shouldShow) View.INVISIBLE else View.VISIBLE
        }
    }

    fun changeOrientation(isCurrentLandScape: Boolean) {
        // With no activity attached, nothing changes and no relayout happens; otherwise the layout
        // is redone with the controller treated as visible.
        activity?.changeOrientation(isCurrentLandScape){
            updateLayoutForOrientation(isLandscape(), true)
        }
    }

    //set topBar bottomBar's padding, height and margin according to current orientation.
    private fun updateLayoutForOrientation(isLandscape: Boolean, isControllerVisible: Boolean) {
        // The toolbar is hidden only in landscape while the controller is hidden.
        binding.flToolBar.visibility = if (isLandscape && !isControllerVisible) View.GONE else View.VISIBLE
        //update bar spaces
        val params = VideoLayoutParams.create(isLandscape)
        binding.flToolBar.setPadding(params.topBarPadding, 0, params.topBarPadding, 0)
        binding.flToolBar.layoutParams?.height = params.topBarHeight

        bottomBar?.let {
            it.setPadding(params.bottomBarPadding, 0, params.bottomBarPadding, 0)
            it.layoutParams?.height = params.bottomBarHeight
        }
        (binding.composeThumbnail.layoutParams as? FrameLayout.LayoutParams)?.run {
            bottomMargin = params.thumbnailBottom
        }

        binding.ivAudioToggle.visibility = if (isControllerVisible) View.VISIBLE else View.GONE
        orientationToggle?.visibility = if(isControllerVisible && !isLandscape) View.VISIBLE else View.INVISIBLE

    }
}
