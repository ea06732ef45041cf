/*
 * Runs the camera preview for visual search and exposes its status to Compose through read-only
 * State fields. setupCamera gets the process-wide CameraX provider and picks a lens, preferring
 * the back camera. It then calls bindCameraUseCases to attach a preview and an image capture, and
 * watches the stream, which re-enables lens switching and clears any overlay once frames flow.
 * switchLensFacing only changes the selector; it takes effect the next time setupCamera or
 * bindCameraUseCases runs. Overlay bitmaps are scaled in a coroutine held in cameraJob, and
 * preview bitmaps are passed on to the repository.
 */
package com.raldeno.listingslice.visualsearch.preview

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.util.Size

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.scale
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.await

import com.raldeno.appkit.logger.Logger
import com.raldeno.listingslice.visualsearch.VisualSearchRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.roundToInt

class PreviewViewModel(
    private val searchRepo: VisualSearchRepository
) : ViewModel() {

    /**
     * Set only inside setupCamera; until then hasCamera returns false and every provider call here
     * is skipped through the safe calls, leaving _camera null.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var _camera: Camera? = null
    val camera: Camera? get() = _camera

    /**
     * Holds the latest overlay-scaling coroutine. It is cancelled by a new overlay request, by
     * clearOverlay and by the stream reaching STREAMING, so a late result cannot cover the live
     * preview.
     */
    private var cameraJob: Job? = null

    private val _cameraSelector: MutableState<CameraSelector?> = mutableStateOf(null)
    val cameraSelector: State<CameraSelector?> = _cameraSelector

    private val _canSwitchLens: MutableState<Boolean> = mutableStateOf(false)
    val canSwitchLens: State<Boolean> = _canSwitchLens

    /**
     * Starts true and is set false by switchLensFacing. Only the STREAMING callback sets it again,
     * which blocks a second switch while the camera is rebinding.
     */
    private val _lensSwitchAllowed: MutableState<Boolean> = mutableStateOf(true)
    val lensSwitchAllowed: State<Boolean> = _lensSwitchAllowed

    private val _flashAvailable: MutableState<Boolean> = mutableStateOf(false)
    val flashAvailable: State<Boolean> = _flashAvailable

    private val _torchOn: MutableState<Boolean> = mutableStateOf(false)
    val torchOn: State<Boolean> = _torchOn

    private val _overlayImage: MutableState<ImageBitmap?> = mutableStateOf(null)
    val overlayImage: State<ImageBitmap?> = _overlayImage

    fun analyzeBitmap(bitmap: Bitmap?) {
        searchRepo.setPreviewBitmap(bitmap)
    }

    fun setupCamera(lifecycleOwner: LifecycleOwner, previewView: PreviewView, size: Size) {
        viewModelScope.launch {
            try {
                cameraProvider = ProcessCameraProvider.getInstance(previewView.context).await()

                Logger.info("Init camera $previewView $size")

                // Check if a camera is available
                if (_cameraSelector.value == null) {
                    _cameraSelector.value = if (CameraSelector.DEFAULT_BACK_CAMERA.let(::hasCamera)) {
                        CameraSelector.DEFAULT_BACK_CAMERA
                    } else if (CameraSelector.DEFAULT_FRONT_CAMERA.let(::hasCamera)) {
                        CameraSelector.DEFAULT_FRONT_CAMERA
                    } else {
                        null
                    }
                }

                _canSwitchLens.value = hasFrontAndBackCamera()

                val camSelector = _cameraSelector.value
                if (camSelector != null) {
                    bindCameraUseCases(lifecycleOwner, previewView, camSelector, size)

                    // Clears earlier observers for this owner first, so calling setupCamera again
                    // does not stack duplicate STREAMING callbacks.
                    previewView.previewStreamState.removeObservers(lifecycleOwner)
                    previewView.previewStreamState.observe(lifecycleOwner) { state ->
                        if (state == PreviewView.StreamState.STREAMING) {
                            // Recomputed instead of set to true, so a device with only one camera
                            // keeps switching disabled.
                            _lensSwitchAllowed.value = hasFrontAndBackCamera()
                            cameraJob?.cancel()
                            if (_overlayImage.value != null) {
                                _overlayImage.value = null
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error("Set up camera error", e)
            }
        }
    }

    fun switchLensFacing() {
        if (!_lensSwitchAllowed.value) return
        // Any value other than the back selector, including null, becomes the back camera. For
        // example, null becomes the back camera and the front camera becomes the back camera.
        _cameraSelector.value = if (_cameraSelector.value == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        _lensSwitchAllowed.value = false
    }

    fun toggleFlashLight() {
        // With no bound camera the torch state is null and compares false, but the enableTorch
        // call below is then skipped as well.
        val torchIsOn = _camera?.cameraInfo?.torchState?.value == TorchState.ON
        _camera?.cameraControl?.enableTorch(!torchIsOn)
    }

    fun bindCameraUseCases(
        lifecycleOwner: LifecycleOwner,
        previewView: PreviewView,
        cameraSelector: CameraSelector,
        size: Size
    ) {
        try {
            Logger.debug("Bind camera $cameraProvider $lifecycleOwner $previewView $size")
            val preview = Preview.Builder().setTargetResolution(size).build().apply {
                setSurfaceProvider(previewView.surfaceProvider)
            }

            val imageCapture = ImageCapture.Builder().setTargetResolution(size).build()

            val useCaseGroup = UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture)
                .build()

            // Detaches the previous camera's torch observer so its state can no longer overwrite
            // _torchOn after the rebind.
            _camera?.cameraInfo?.torchState?.removeObservers(lifecycleOwner)
            // Unbinding everything on the shared provider before binding means only the new
            // preview and capture pair stays active.
            cameraProvider?.unbindAll()
            _camera = cameraProvider?.bindToLifecycle(lifecycleOwner, cameraSelector, useCaseGroup)
            _camera?.apply {
                val cameraInfo = cameraInfo
                cameraInfo.torchState.observe(lifecycleOwner) { torchState ->
                    _torchOn.value = (torchState == TorchState.ON)
                }

                // The permission check needs an Activity. If the view's context is not one, flash
                // is reported as unavailable.
                val context = previewView.context as? Activity
                val cameraPermissionGranted = context != null &&
                        context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                // Flash is offered only for the default back camera, and only when the camera
                // reports a flash unit and the permission is granted.
                _flashAvailable.value = cameraInfo.hasFlashUnit() &&
                        cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA &&
                        cameraPermissionGranted
            }
        } catch (e: Exception) {
            Logger.error("Visual Search camera binding error", e)
        }
    }

    fun cancelSearch() {
        searchRepo.clearPreview()
    }

    fun clearOverlay() {
        cameraJob?.cancel()
        if (_overlayImage.value != null) {
            _overlayImage.value = null
        }
    }

    fun hasFrontAndBackCamera(): Boolean {
        return CameraSelector.DEFAULT_BACK_CAMERA.let(::hasCamera) &&
                CameraSelector.DEFAULT_FRONT_CAMERA.let(::hasCamera)
    }

    fun hasCamera(cameraSelector: CameraSelector): Boolean {
        // A null provider maps to false, so lens checks made before setupCamera completes report
        // no camera.
        return cameraProvider?.hasCamera(cameraSelector) == true
    }

    /**
     * Creates a half-size overlay image from the given preview bitmap
     */
    fun onCreatePreviewOverlay(preview: Bitmap?) {
        if (preview != null) {
            cameraJob?.cancel()
            // Scaling runs on the Default dispatcher, and the result is assigned back on
            // viewModelScope's main dispatcher, where Compose state is written.
            cameraJob = viewModelScope.launch {
                val scaled = withContext(Dispatchers.Default) {
                    // Each side is halved and rounded. For example, 1081×1920 gives 540.5 and 960,
                    // which roundToInt turns into 541×960.
                    val newSize =
                        (preview.width * 0.5f).roundToInt() to (preview.height * 0.5f).roundToInt()
                    preview.scale(newSize.first, newSize.second).asImageBitmap()
                }
                _overlayImage.value = scaled
            }
        }
    }
}
