/*
 * Plays a full-screen onboarding video and leaves the player's lifecycle to the view model.
 * onStart starts playback if the video has not played yet and enters full screen. onResume hands
 * the player callback over again. onStop releases the player and exits full screen, so the player
 * is rebuilt on every return to the foreground. When the view model's finish event fires, the
 * fragment picks the next screen based on PackageUtil.isHMT.
 */
package com.raldeno.farfetchshop.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.StartActivity
import com.raldeno.farfetchshop.automation.OnboardingContentDescription
import com.raldeno.farfetchshop.databinding.FragmentOnboardingVideoBinding
import com.raldeno.farfetchshop.onboarding.viewmodel.OnboardingVideoViewModel
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.setFullScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingVideoFragment : OnboardingBaseFragment<FragmentOnboardingVideoBinding>() {

    private val viewModel: OnboardingVideoViewModel by viewModel()

    /**
     * This callback reads binding, so it must only run while the view exists; the view model calls
     * it from onStart and onResume, after onCreateView.
     */
    private val playerCallback: (ExoPlayer) -> Unit = { player ->
        player.setVideoSurfaceView(binding.root)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOnboardingVideoBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume(requireContext(), playerCallback)
    }

    override fun onStart() {
        super.onStart()
        viewModel.playVideoIfNotPlayed(requireContext(), playerCallback)
        activity?.setFullScreen(true)
    }

    override fun onStop() {
        super.onStop()
        // Released on each stop, which is why onStart and onResume pass playerCallback again to
        // reattach the surface.
        viewModel.releasePlayer()
        activity?.setFullScreen(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewVideo.setContentDesc(OnboardingContentDescription.VIEW_VIDEO.lowerName)
        observeEvents()
    }

    private fun observeEvents() {
        // Observed with viewLifecycleOwner, so navigation only fires while this fragment's view is
        // alive.
        viewModel.getFinishEvent().observe(viewLifecycleOwner, EventObserver {
            // When isHMT is true, the cold-start observer is registered and the flow goes to the
            // splash screen instead of the user policy.
            if (PackageUtil.isHMT) {
                (activity as? StartActivity)?.observeColdStartResultAndShowPreMain()
                navigator.navigate(R.id.splashFragment)
            } else {
                navigator.navigate(R.id.userPolicyFragment)
            }
        })
    }
}
