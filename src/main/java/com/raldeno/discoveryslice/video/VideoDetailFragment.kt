/*
 * Shows a video detail page whose view model is built from the navigation code and a simple-page
 * flag taken from optional JSON parameters. Player setup follows the lifecycle: playback starts in
 * onStart, the player is released in onStop, and it is initialized when video data loads
 * successfully. The status bar takes the view model's background colour while the page is resumed
 * and goes back to the app background colour on pause. Like clicks send reaction updates through
 * the shared reaction view model, which also feeds liked states to the Compose screen.
 */
package com.raldeno.discoveryslice.video

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appservice.discovery.Reaction
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.BaseDetailFragment
import com.raldeno.discoveryslice.common.DiscoveryContentDescription
import com.raldeno.discoveryslice.common.STLSource
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.ui.LikeAnimationState
import com.raldeno.discoveryslice.video.data.VideoDetailEvent
import com.raldeno.discoveryslice.video.ui.VideoDetailScreen
import com.raldeno.pandakit.discovery.toReaction
import com.raldeno.pandakit.navigations.DiscoveryDetailParameter
import com.raldeno.pandakit.utils.getNavigationBarHeight
import com.raldeno.pandakit.utils.loadGif
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VideoDetailFragment : BaseDetailFragment(), VideoDetailEvent {

    val navArgs: VideoDetailFragmentArgs by navArgs()

    /**
     * Parsed once on first access and null when no params were passed.
     */
    val detailParameter: DiscoveryDetailParameter? by lazy {
        navArgs.params?.let { moshi.adapter(DiscoveryDetailParameter::class.java).fromJson(it) }
    }

    /**
     * A missing or unparsable parameter means isSimplePage is false.
     */
    override val viewModel: VideoDetailViewModel by viewModel {
        parametersOf(
            navArgs.code,
            detailParameter?.isSimplePage ?: false
        )
    }

    override fun onBackPressed() {
        onNavigateBack()
    }

    override fun onLikeClick(data: DiscoveryReactionData, doubleClick: Boolean) {
        // A double click always plays the like animation, which hides itself when it finishes, but
        // sends a request only when data.isLiked is true, and that request is always LIKE.
        if (doubleClick) {
            binding.likeIcon.apply {
                visibility = View.VISIBLE
                loadGif(R.drawable.ic_content_like, hideWhenCompleted = true) {
                    visibility = View.GONE
                }
            }
            if (data.isLiked) {
                viewModel.likeAnimationState.value = LikeAnimationState.ROTATE
                reactionViewModel.updateContentReaction(
                    code = data.code,
                    coverUrl = data.coverUrl,
                    reaction = Reaction.LIKE,
                    likedCount = data.count,
                    successCallback = { onDiscoveryReaction(data) }
                )
            }
        } else {
            // A single click sends whatever reaction data.isLiked maps to, so it can also remove a
            // like.
            reactionViewModel.updateContentReaction(
                code = data.code,
                coverUrl = data.coverUrl,
                reaction = data.isLiked.toReaction(),
                likedCount = data.count,
                successCallback = { onDiscoveryReaction(data) }
            )
        }
    }

    fun observeData() {
        // The emitted value is ignored and the current value is re-read; a null colour becomes
        // black in applyStatusBarColor.
        viewModel.backgroundColor.observe(viewLifecycleOwner) {
            applyStatusBarColor(viewModel.backgroundColor.value)
        }
        viewModel.videoData.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                viewModel.initExoPlayer(requireContext())
            }
        }
    }

    override fun onVideoClick() {
        showSocialShare(isVideoContent = true)
    }

    fun applyNavBarInset() {
        // The navigation bar height is stored in the view model as position.
        viewModel.position = binding.root.getNavigationBarHeight()
    }

    fun applyStatusBarColor(color: Int?) {
        activity?.window?.apply {
            statusBarColor = color ?: Color.BLACK
        }
    }

    // Kept as a join point for the detail analytics aspect.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Resets the status bar so other screens do not keep this page's colour; onResume restores
        // it.
        applyStatusBarColor(colorInt(R.color.fill_background))
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarColor(viewModel.backgroundColor.value)
    }

    override fun onStart() {
        super.onStart()
        // Paired with releasePlayer in onStop, so playback is rebuilt on each return to the
        // foreground.
        viewModel.startPlayback(requireContext())
    }

    override fun onStop() {
        super.onStop()
        viewModel.releasePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyNavBarInset()
        initBottomSheet()
        observeData()

        binding.root.setContentDesc(DiscoveryContentDescription.PAGE_LANDING_DISCOVERY_VIDEO.value)

        binding.detailView.setContent {
            VideoDetailScreen(
                viewModel = viewModel,
                likedFlow = reactionViewModel.likedStates,
                detailEvent = this@VideoDetailFragment,
            )
        }
    }

    override fun onDetailOpened(source: STLSource) {
        // A null uiState counts as not expanded, so the source is forwarded only when the sheet is
        // fully open.
        if (viewModel.uiState?.isFullyExpanded == true) {
            onStlExpanded(source)
        }
    }
}
