/*
 * Shows a CameraX preview with capture, flash and close controls, leaving camera binding, flash
 * state and capture to the view model. Once the view exists, handlers are wired, onSetupViews lets
 * subclasses add their own, and the camera is bound after the viewfinder is laid out. A saved
 * image URI from the view model is sent back as a string under ON_TAKE_PHOTO_SUCCESS before the
 * fragment pops itself. Back and close both ask for confirmation first.
 */
package com.raldeno.pandakit.imagepick

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.pandakit.R
import com.raldeno.pandakit.databinding.FragmentDefaultCameraBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Key under which the captured image's URI string is sent back through sendData.
 */
const val ON_TAKE_PHOTO_SUCCESS = "ON_TAKE_PHOTO_SUCCESS"

/**
 * Generic camera component using CameraX.
 *
 */
open class DefaultCameraFragment : BaseFragment<FragmentDefaultCameraBinding>() {
    private var cameraReady = false
    val args: DefaultCameraFragmentArgs by navArgs()

    /**
     * Open for subclasses; args.source is mapped through ImageCacheSource.fromName and injected as
     * the view model's parameter.
     */
    open val viewModel: DefaultCameraViewModel by viewModel { parametersOf(ImageCacheSource.fromName(args.source)) }

    override fun onSystemBack() {
        showExitPrompt()
    }

    open fun onSetupViews() {

    }

    private fun initViews() {
        binding.ivCamera.setOnClickListener { viewModel.takePhoto() }

        onSetupViews()

        // Posted so the viewfinder is attached and laid out before the camera binds to it.
        binding.viewFinder.post {
            setUpCamera()
        }

        // toggleFlash returns the icon for the new flash state, which is shown at once.
        binding.ivFlash.setOnClickListener { binding.ivFlash.setImageResource(viewModel.toggleFlash()) }

        binding.ivClose.setOnClickListener { showExitPrompt() }
    }

    private fun observeResults() {
        viewModel.savedImageUri.observe(viewLifecycleOwner, EventObserver {
            sendData(it.toString(), key = ON_TAKE_PHOTO_SUCCESS)
            navigator.pop()
        })
    }

    private fun showExitPrompt() {
        val promptFragment = PromptFragment.create {
            ctaStyle = PromptFragment.CTAStyle.DUO
            titleRes = R.string.pandakit_camerascan_exit_title
            messageRes = R.string.pandakit_camerascan_exit_context
            positiveBtnRes = R.string.pandakit_camerascan_exit_cancel
            negativeBtnRes = R.string.pandakit_camerascan_exit_confirm
        }

        // The negative button is the confirm-exit choice: it dismisses the prompt and pops the
        // camera screen.
        promptFragment.negativeClickListener = View.OnClickListener {
            promptFragment.dismissAllowingStateLoss()
            promptFragment.navigator.pop()
        }

        promptFragment.showSafely()
    }

    private fun setUpCamera() {
        context?.let { context ->
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

            // The provider future completes asynchronously, and its listener runs on the main
            // thread.
            cameraProviderFuture.addListener({
//                 Used to bind the lifecycle of cameras to the lifecycle owner
                val cameraProvider = cameraProviderFuture.get()
                viewModel.bindCamera(binding.viewFinder, this, cameraProvider)
            }, ContextCompat.getMainExecutor(context))
        }
    }

    override fun isToolbarVisible(): Boolean {
        return cameraReady
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentDefaultCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The status bar stays black while the camera is visible and is restored to the background
        // colour in onStop.
        activity?.window?.statusBarColor = Color.BLACK
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.statusBarColor = colorInt(R.color.fill_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeResults()
    }
    
}
