/*
 * Shows one opening media item (image, GIF or video) full screen, then opens MainActivity when the
 * media ends, the user skips, or a call-to-action link is tapped. The view model is built from the
 * navigation argument's opening media and drives the screen through LiveData. The displayingMedia
 * observer chooses which view to show and starts the timer or playback, while skipEnabled,
 * skipText and the volume streams update the controls. The ExoPlayer is created lazily, bound to
 * the surface view in onViewCreated and released in onDestroy, and skips, exits and onCreate are
 * reported to OpeningFragmentAspect.
 */
package com.raldeno.farfetchshop.openingvideo

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.setTextOrInvisible
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.appkit.utils.hideSystemUI
import com.raldeno.farfetchshop.app.AppLauncher
import com.raldeno.farfetchshop.app.MainActivity
import com.raldeno.farfetchshop.app.finishWithFadeOut
import com.raldeno.farfetchshop.automation.PandaContentDescription
import com.raldeno.farfetchshop.databinding.FragmentOpeningBinding
import com.raldeno.farfetchshop.openingvideo.analytics.OpeningFragmentAspect
import com.raldeno.farfetchshop.openingvideo.model.OpeningMedia
import com.raldeno.pandakit.exoplayer.ExoPlayerUtils
import com.raldeno.pandakit.exoplayer.MediaType
import com.raldeno.pandakit.utils.loadGif
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OpeningFragment : BaseFragment<FragmentOpeningBinding>() {

    val args by navArgs<OpeningFragmentArgs>()
    /**
     * The view model gets args.openingMedia as its parameter, so the navigation arguments must be
     * readable when viewModel is first touched.
     */
    private val viewModel: OpeningViewModel by viewModel { parametersOf(args.openingMedia) }
    /**
     * Lazy, so the player is built on first access, which onViewCreated triggers when it binds the
     * surface; media is read through the shared cache data source factory.
     */
    private val player by lazy {
        ExoPlayer.Builder(requireContext()).setVideoScalingMode(2)
            .setMediaSourceFactory(DefaultMediaSourceFactory(ExoPlayerUtils.cacheDataSourceFactory))
            .build()
    }

    private fun onSkipOpening() = OpeningFragmentAspect.aspectOf().trackSkipOpening()

    /**
     * A non-null deepLink is written into AppLauncher.unprocessedIntent as an ACTION_VIEW intent
     * tagged with DeepLinkSource "internal" before MainActivity starts; a null link just opens
     * MainActivity. The finally block reports the exit with its link and CTA flag even if starting
     * or finishing throws.
     */
    private fun navigateToNext(deepLink: Uri? = null, isCta: Boolean = false) {
        try {
            if (deepLink != null) {
                // If no unprocessed intent is held, the link goes nowhere and navigation continues
                // as without one.
                AppLauncher.unprocessedIntent?.apply {
                    data = deepLink
                    action = Intent.ACTION_VIEW
                    putExtra("DeepLinkSource", "internal")
                }
            }
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finishWithFadeOut()
        } finally {
            OpeningFragmentAspect.aspectOf().trackExit(deepLink, isCta)
        }
    }

    private fun observeLiveData() = binding.run {
        viewModel.shouldShowVolumeBtn.observe(viewLifecycleOwner) { shouldShow ->
            ivVolume.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
        viewModel.showVolumeBtn.observe(viewLifecycleOwner) { showVolumeIcon ->
            ivVolume.isSelected = showVolumeIcon
            // A selected icon means muted: true sets volume 0, false sets 0.3.
            player.setVolume(if (showVolumeIcon) 0f else 0.3f)
        }
        // Only still images leave here once skipping is enabled; GIFs and videos leave through
        // their own end callbacks.
        viewModel.skipEnabled.observe(viewLifecycleOwner) { isEnabled ->
            if (viewModel.displayingMedia.value?.mediaType == MediaType.IMAGE && isEnabled) {
                navigateToNext()
            }
        }
        viewModel.skipText.observe(viewLifecycleOwner) { skipText ->
            tvSkip.text = skipText
        }
        // Each emission first hides both CTA views, so a previous item's link does not stay
        // visible when the new item has no ctaUrl.
        viewModel.displayingMedia.observe(viewLifecycleOwner) { displayingMedia ->
            tvSkip.visibility =
                if (displayingMedia.isSkipAllowed) View.VISIBLE else View.GONE

            tvAd.visibility =
                if (displayingMedia.isShowAdTagAllowed) View.VISIBLE else View.GONE

            btnToLink.visibility = View.INVISIBLE
            tvToLink.visibility = View.INVISIBLE
            displayingMedia.ctaUrl?.let {
                val ctaStyle = args.openingMedia.getCtaStyle()
                // The style comes from args.openingMedia rather than displayingMedia. Block styles
                // use the button with a drawable and an optional solid color; arrow styles use the
                // text view and tint its icons.
                ctaStyle.let { style ->
                    when (style) {
                        OpeningMedia.CTAStyle.BLACK_BLOCK,
                        OpeningMedia.CTAStyle.WHITE_BLOCK -> {
                            btnToLink.setTextOrInvisible(displayingMedia.ctaTitle)
                            btnToLink.background = style.getBackgroundDrawableRes()?.drawable()
                            style.getBackgroundColorRes()?.let { btnToLink.setBackgroundColor(it.colorInt()) }
                            btnToLink.setTextColor(style.getTextColorRes().colorInt())
                        }
                        OpeningMedia.CTAStyle.WHITE_ARROW,
                        OpeningMedia.CTAStyle.BLACK_ARROW -> {
                            tvToLink.setTextOrInvisible(displayingMedia.ctaTitle)
                            val textColor = style.getTextColorRes().colorInt()
                            tvToLink.setTextColor(textColor)
                            // SRC_IN keeps each compound drawable's shape but fills it with the
                            // text color; empty drawable slots are null and skipped by the safe
                            // call.
                            tvToLink.compoundDrawables.forEach {
                                it?.colorFilter = PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN)
                            }
                        }
                        else -> Unit
                    }
                }
            }

            when (displayingMedia.mediaType) {
                MediaType.GIF, MediaType.IMAGE -> {
                    ivMainContent.visibility = View.VISIBLE
                    playerMainContent.visibility = View.GONE
                    // Still media starts the timer at once; video waits for STATE_READY in
                    // playerListener.
                    viewModel.startTimer()
                    if (displayingMedia.mediaType == MediaType.GIF) {
                        // navigateToNext is handed to loadGif as its callback.
                        ivMainContent.loadGif(displayingMedia.mediaUrl) { navigateToNext() }
                    } else {
                        ivMainContent.load(displayingMedia.mediaUrl)
                    }
                }
                MediaType.VIDEO -> {
                    ivMainContent.visibility = View.GONE
                    playerMainContent.visibility = View.VISIBLE
                    player.apply {
                        val mediaItem = MediaItem.fromUri(displayingMedia.mediaUrl)
                        setMediaItem(mediaItem)
                        // The listener turns STATE_READY into the timer start and STATE_ENDED into
                        // leaving the screen.
                        addListener(playerListener)
                        prepare()
                        play()
                    }
                }
                else -> {
                    // Any other media type leaves the screen immediately.
                    navigateToNext()
                }
            }
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    viewModel.startTimer()
                }
                Player.STATE_ENDED -> {
                    navigateToNext()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOpeningBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The join point captures this fragment and the saved state bundle; the finally block
        // hands it to the aspect even if super.onCreate throws.
        val joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        try {
            super.onCreate(savedInstanceState)
        } finally {
            OpeningFragmentAspect.aspectOf().onCreate(joinPoint)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the player is lazy, touching it here builds one if it was never created before
        // releasing it.
        player.release()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // System bars are hidden again each time the fragment becomes visible.
        if (hidden.not()) {
            activity?.hideSystemUI()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hide system UI
        activity?.hideSystemUI()

        // bind player
        player.setVideoSurfaceView(binding.playerMainContent)

        // content description for automation
        binding.root.setContentDesc(PandaContentDescription.PAGE_LAUNCH_SCREEN.lowerName)

        // push the top space below the status bar
        binding.spaceTop.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Pushes the content below the status bar, since the system UI is hidden and the
            // layout draws behind it.
            topMargin = statusBarHeight
        }

        // listener for volume button
        binding.ivVolume.setOnClickListener {
            viewModel.toggleVolumeBtn()
        }

        // listener for skip label
        binding.tvSkip.setContentDesc(PandaContentDescription.TV_SKIP.lowerName)
        // Gives the skip label its text before skipText first emits.
        binding.tvSkip.setText(viewModel.initialSkipText)
        binding.tvSkip.setOnClickListener {
            // The skip is tracked first, then navigateToNext reports a non-CTA exit with no link.
            onSkipOpening()
            navigateToNext()
        }

        // listener for to link action
        binding.btnToLink.setContentDesc(PandaContentDescription.BTN_TO_LINK.lowerName)
        // Both CTA views pass the current media's ctaUrl with isCta true; with no current media
        // the link is null and only MainActivity opens.
        binding.btnToLink.setOnClickListener {
            val displayingMedia = viewModel.displayingMedia.value
            navigateToNext(displayingMedia?.ctaUrl, true)
        }
        binding.tvToLink.setOnClickListener {
            val displayingMedia = viewModel.displayingMedia.value
            navigateToNext(displayingMedia?.ctaUrl, true)
        }

        // observe live-data
        observeLiveData()
    }

    override fun onSystemBack() {
        // Disable on back event
    }

    /**
     * Built once when the class loads and reused for every onCreate call.
     */
    companion object {
        // join point handed to the aspect after onCreate runs
        private val onCreateStaticPart: JoinPoint.StaticPart =
            Factory("OpeningFragment.kt", OpeningFragment::class.java).let { factory ->
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1", "onCreate", "com.raldeno.farfetchshop.openingvideo.OpeningFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"
                    ),
                    223
                )
            }
    }
}
