package com.raldeno.pandakit.ui.compose

import android.util.Size
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import com.raldeno.appkit.logger.Logger

/**
 * The preview camera view provides not only the camera preview with parameters for camera control.
 * You can also add your own UI for controlling camera behavior using [CameraPreviewScope]
 *
 * A trick used here for handling the life cycle for [PreviewView]
 * 1. In the [DisposableEffect], clear the reference for the [PreviewView]
 * 2. Using [LocalLifecycleOwner] for [LifecycleOwner] param
 *
 * @param modifier Modifiers for preview view layout
 * @param scaleType Type for preview scale, check [PreviewView.ScaleType]
 * @param cameraSelector Wrapper for [CameraSelector] using for select camera user used
 * @param setupCamera Pass additional info for set up camera
 * @param rebindCamera Pass additional info for rebind Camera
 * @param controllerUI UI Elements on top of preview, which defined from the [CameraPreviewScope]
 *
 * @see CameraPreviewScope
 */
@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    cameraSelector: State<CameraSelector?>,
    setupCamera: (LifecycleOwner, PreviewView, Size) -> Unit,
    rebindCamera: (LifecycleOwner, PreviewView, CameraSelector, Size) -> Unit,
    controllerUI: @Composable CameraPreviewScope.() -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        val lifecycleOwner = LocalLifecycleOwner.current
        val maxSize = remember(constraints) {
            Size(constraints.maxWidth, constraints.maxHeight)
        }
        val viewRef = remember { mutableStateOf<PreviewView?>(null) }
        // Rebuilt whenever viewRef changes, so the scope holds null until the factory has created
        // the view.
        val scope = remember(viewRef.value) { CameraPreviewImpl(viewRef.value) }

        // Keyed on Unit, so this runs once; leaving composition drops the view reference.
        DisposableEffect(Unit) {
            onDispose {
                viewRef.value = null
            }
        }
        // The update block rebinds only when the selector is non-null. It runs again when the
        // selector state it reads changes.
        AndroidView(
            factory = { context ->
                Logger.debug("Create camera preview view ${constraints.maxWidth} ${constraints.maxHeight}")
                PreviewView(context).apply {
                    this.scaleType = scaleType
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Setup is posted so that it runs after the view is attached, rather than
                    // inside the factory while the view is still detached.
                    post {
                        setupCamera(lifecycleOwner, this, maxSize)
                    }
                    // Writing the state triggers recomposition, which rebuilds the scope with this
                    // view.
                    viewRef.value = this
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = {
                cameraSelector.value?.let { cameraSelector ->
                    rebindCamera(lifecycleOwner, it, cameraSelector, maxSize)
                }
            }
        )
        // Composed after the preview, so the controller UI is drawn on top of it.
        controllerUI.invoke(scope)
    }
}
