package com.raldeno.pandakit.imagepick

import android.net.Uri
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.logger.Logger
import com.raldeno.pandakit.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * ViewModel that handles camera setup and image capture.
 *
 * This ViewModel manages:
 * - Camera binding and lifecycle
 * - Aspect ratio calculation
 * - Photo capture and file saving
 * - Flash mode control
 * - Camera executor management
 */
class DefaultCameraViewModel(private val cacheSource: ImageCacheSource = ImageCacheSource.DEFAULT) : ViewModel() {

    /**
     * The target ratios are 1.333 and 1.778. They are compared against the preview's long side
     * divided by its short side.
     */
    companion object {
        // Core aspect ratios
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }

    /**
     * This stays null until a back camera exists and bindCamera runs. Until then, takePhoto
     * returns early and flash changes do nothing.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * The [ExecutorService] to be used by CameraX.
     */
    val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val _savedImageUri = MutableLiveData<Event<Uri>>()


    override fun onCleared() {
        super.onCleared()
        // Reading the lazy executor here creates one if it was never used, then shuts it down.
        cameraExecutor.shutdown()
    }

    /**
     * Binds the camera to the PreviewView and image capture, using the aspect ratio closest to the preview view's size.
     */
    fun bindCamera(
        previewView: PreviewView, lifecycleOwner: LifecycleOwner,
        cameraProvider: ProcessCameraProvider
    ) {
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        // Without a back camera nothing is bound, and any earlier imageCapture is kept.
        if (cameraProvider.hasCamera(cameraSelector)) {
            val bestRatio = chooseAspectRatio(previewView.width, previewView.height)

            val preview = Preview.Builder().setTargetAspectRatio(bestRatio).build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

            imageCapture =
                ImageCapture.Builder().setTargetAspectRatio(bestRatio).setFlashMode(2).build()

            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                imageCapture?.let {
                    val view = UseCaseGroup.Builder().addUseCase(preview).addUseCase(it).build()
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, view)
                }
            } catch (exc: Exception) {
                // Binding failures are only logged, and no error is reported to observers.
                Logger.error("Failed to set up camera", exc)
            }
        }
    }

    /**
     * Selects either a 4:3 or a 16:9 aspect-ratio constant and returns it.
     * Returns CameraX's RATIO_4_3 (0) or RATIO_16_9 (1) constant.
     */
    fun chooseAspectRatio(width: Int, height: Int): Int {
        // Using max over min makes the ratio independent of orientation, e.g. 1080x1920 and
        // 1920x1080 both give 1.778. With one side 0 the ratio is Infinity and 4:3 wins. With both
        // sides 0 it is NaN and 16:9 wins.
        val actualRatio = max(width, height).toDouble() / min(width, height)

        // compute diffs to our core ratios
        val diff43 = abs(actualRatio - RATIO_4_3_VALUE)
        val diff169 = abs(actualRatio - RATIO_16_9_VALUE)

        // return the core ratio that actualRatio is closest to
        return if (diff43 <= diff169)
            AspectRatio.RATIO_4_3
        else
            AspectRatio.RATIO_16_9
    }

    /**
     * Determines the next flash mode and returns the corresponding icon resource.
     *
     * @return Pair of (next flash mode, icon resource ID)
     */
    fun getFlashToggleState(): Pair<Int, Int> {
        // Only OFF moves to ON. Any other value, or null when no capture exists, moves to OFF.
        val nextFlashMode = when (imageCapture?.flashMode) {
            ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_ON
            else -> ImageCapture.FLASH_MODE_OFF
        }
        val iconRes = when (nextFlashMode) {
            ImageCapture.FLASH_MODE_ON -> R.drawable.ic_flash_open
            else -> R.drawable.ic_flash_close
        }

        return Pair(nextFlashMode, iconRes)
    }

    /**
     * Returns the LiveData of saved image URIs.
     */
    val savedImageUri: LiveData<Event<Uri>> = _savedImageUri

    /**
     * Toggles the flash mode and returns the new icon resource ID.
     * This is a convenience method that combines getFlashToggleState() and sets the flash mode.
     *
     * @return The icon resource ID for the new flash state
     */
    fun toggleFlash(): Int {
        val (nextFlashMode, iconRes) = getFlashToggleState()
        // The icon is returned even when imageCapture is null and no mode was set.
        imageCapture?.flashMode = nextFlashMode

        return iconRes
    }

    /**
     * Starts the photo capture process.
     */
    fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return

        // Each capture writes to a new file in this source's cache folder.
        val photoFile = cacheSource.toCacheFile().createImageFile()

        // Create output options object which contains the target file
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Set up image capture listener, which is triggered after photo is saved or fails
        imageCapture.takePicture(
            outputOptions, cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    Logger.error("Failed to take photo", exc)
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // If savedUri is null, no event is posted for this capture.
                    outputFileResults.savedUri?.let { uri ->
                        _savedImageUri.postValue(Event(uri))
                    }
                }
            })
    }
}
