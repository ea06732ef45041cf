/*
 * Shows the visual search camera screen: a full-screen camera feed, a blurred still overlay, a top
 * bar with a flash toggle, and a bottom row of lens-switch, capture and album controls. Display
 * state comes from PreviewViewModel, and user actions go back to it or out through the callbacks.
 * Before pause, lens switch, capture and album, the bitmap from captureBitmap() is handed to
 * onCreatePreviewOverlay, so an overlay image is set before the feed changes. On a lens switch,
 * the overlay is snapped to full opacity and faded out while the switch icon turns half a turn.
 */
package com.raldeno.listingslice.visualsearch.preview

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.utils.ObserveLifecycle
import com.raldeno.appkit.utils.vibrate
import com.raldeno.listingslice.R
import com.raldeno.listingslice.visualsearch.common.toolbarGradientColor
import com.raldeno.pandakit.ui.compose.CameraPreview
import com.raldeno.pandakit.ui.compose.NavBar
import com.raldeno.pandakit.ui.compose.debounceClickable
import kotlinx.coroutines.launch

/**
 * Duration in milliseconds shared by the icon rotation and the overlay fade, so both animations
 * end together.
 */
private const val CAMERA_SWITCH_DURATION = 300

/**
 * Goes from fully transparent at the top to 60% black at the bottom, behind the control row.
 */
private val bottomGradientColor = listOf(
    Color.Black.copy(alpha = 0F),
    Color.Black.copy(alpha = 0.6F)
)

/**
 * Navigation and capture handling belong to the caller. onTakePhoto gets the same bitmap that was
 * passed to the overlay, and its type allows it to be null.
 */
@Composable
fun PreviewScreen(
    viewModel: PreviewViewModel,
    onClickBack: () -> Unit,
    onSwitchCamera: () -> Unit,
    onTakePhoto: (Bitmap?) -> Unit,
    onOpenAlbum: () -> Unit
) {
    // The camera selector and the setup and rebind functions come from the view model. The
    // trailing content is laid over the feed.
    CameraPreview(
        modifier = Modifier.fillMaxSize(),
        cameraSelector = viewModel.cameraSelector,
        setupCamera = viewModel::setupCamera,
        rebindCamera = viewModel::bindCameraUseCases
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            val context = LocalContext.current
            // On each ON_PAUSE, the current frame is stored as the overlay image.
            LocalLifecycleOwner.current.ObserveLifecycle(Lifecycle.Event.ON_PAUSE) {
                viewModel.onCreatePreviewOverlay(captureBitmap())
            }
            // Remembered across recompositions and shared with the lens-switch click handler
            // further down, which is the only code that changes it.
            val animatable = remember { Animatable(0f) }
            // Nothing is drawn while overlayImage holds null.
            viewModel.overlayImage.value?.let {
                Image(
                    it,
                    null,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            // Where blurEffect.isSupported() is false, the overlay is drawn sharp
                            // but still faded by the same alpha.
                            if (blurEffect.isSupported()) {
                                renderEffect = blurEffect
                            }
                            shadowElevation = 50.0f
                            // The value is read inside the graphicsLayer block, so each animation
                            // frame changes only the layer's drawing and does not recompose the
                            // Image.
                            alpha = animatable.value
                        }
                )
            }
            NavBar(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .background(Brush.verticalGradient(toolbarGradientColor)),
                iconColor = fillBg,
                onBackClick = onClickBack,
                content = {},
                navIcon = {
                    if (viewModel.flashAvailable.value) {
                        // Crossfade is keyed on the torch state, so swapping the icon fades. Here
                        // `it` is that state: the open icon shows while the torch is on.
                        Crossfade(viewModel.torchOn.value) {
                            Box(Modifier
                                .size(44.dp)
                                .debounceClickable {
                                    // Haptic feedback fires before the torch is toggled, on every
                                    // accepted tap.
                                    context.vibrate()
                                    viewModel.toggleFlashLight()
                                }, contentAlignment = Alignment.Center, content = {
                                Icon(
                                    painterResource(
                                        if (it) R.drawable.ic_flash_open else R.drawable.ic_flash_close
                                    ),
                                    null,
                                    tint = fillBg,
                                )
                            })
                        }
                    }
                }
            )

            // Anchored to the bottom. The 136dp top padding stretches the gradient above the row,
            // so it fades in gradually instead of starting at the icons.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(bottomGradientColor))
                    .padding(top = 136.dp),
            ) {
                val coroutineScope = rememberCoroutineScope()
                // Holds the switch icon's angle. It only ever decreases: each switch targets 180
                // degrees less, giving 0, -180, -360, and so on.
                val rotationAnimatable = remember { Animatable(0f) }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing_XS_PLUS + spacing_S, vertical = spacing_S)
                        .padding(bottom = spacing_S),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (viewModel.canSwitchLens.value) {
                        ControllerIcon(
                            modifier = Modifier.rotate(rotationAnimatable.value),
                            icon = R.drawable.ic_arrow_refresh,
                            label = stringResource(R.string.listing_visual_search_switch_camera),
                            enabled = { viewModel.lensSwitchAllowed.value },
                            onClick = {
                                viewModel.onCreatePreviewOverlay(captureBitmap())
                                onSwitchCamera()
                                context.vibrate()
                                coroutineScope.launch {
                                    // Both animations are separate child coroutines, so the
                                    // rotation and the fade run at the same time; awaiting them in
                                    // order would delay the fade until the rotation ends. The
                                    // rotation subtracts from targetValue, not the current value,
                                    // so a second tap mid-turn aims at -360 rather than at the
                                    // angle reached so far.
                                    launch {
                                        rotationAnimatable.animateTo(
                                            rotationAnimatable.targetValue - 180f,
                                            tween(
                                                durationMillis = CAMERA_SWITCH_DURATION
                                            )
                                        )
                                    }
                                    launch {
                                        // The overlay's alpha comes from this value. It jumps to
                                        // 1 on each lens switch and then animates back to 0, so
                                        // the overlay ends hidden after CAMERA_SWITCH_DURATION. It
                                        // starts at 0, so no overlay shows before the first
                                        // switch.
                                        animatable.snapTo(1f)
                                        animatable.animateTo(
                                            0f,
                                            tween(durationMillis = CAMERA_SWITCH_DURATION)
                                        )
                                    }
                                }
                            })
                    } else {
                        // Holds the empty left slot with the same weight, so the capture button
                        // stays in the middle third of the row.
                        Box(modifier = Modifier.weight(1f))
                    }

                    // captureBitmap() is called once here, and that one bitmap feeds both the
                    // overlay and onTakePhoto. The 64dp size makes it larger than the side icons,
                    // which use the default.
                    ControllerIcon(
                        size = 64.dp,
                        icon = R.drawable.ic_camera_capture,
                        label = stringResource(R.string.listing_visual_search_take_photo),
                        onClick = {
                            val bitmap = captureBitmap()
                            viewModel.onCreatePreviewOverlay(bitmap)
                            context.vibrate()
                            onTakePhoto(bitmap)
                        }
                    )
                    // Unlike the other two buttons, opening the album sets the overlay but gives
                    // no haptic feedback.
                    ControllerIcon(
                        icon = R.drawable.ic_album,
                        label = stringResource(R.string.listing_visual_search_album),
                        onClick = {
                            viewModel.onCreatePreviewOverlay(captureBitmap())
                            onOpenAlbum()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Each icon takes weight 1f inside the row, so the three slots share the width equally. enabled is
 * read during composition and controls both clickability and tint; a disabled icon is drawn at
 * half alpha. label is passed to Icon as its content description.
 */
@Composable
private fun RowScope.ControllerIcon(
    modifier: Modifier = Modifier,
    size: Dp = icon_Size_S,
    @DrawableRes icon: Int,
    label: String? = null,
    enabled: () -> Boolean = { true },
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier.weight(1f),
        contentAlignment = Alignment.Center,
        content = {
            Icon(
                painterResource(id = icon),
                label,
                modifier = Modifier
                    .size(size)
                    .debounceClickable(
                        enabled = enabled(),
                        onClick = onClick,
                    ),
                tint = if (enabled()) {
                    fillBg
                } else {
                    fillBg.copy(alpha = 0.5f)
                }
            )
        }
    )
}

/**
 * Blur radius 100 on both axes. Mirror edge treatment samples reflected pixels past the bounds, so
 * the blurred overlay's edges are not darkened by transparent pixels. Defined once at top level
 * and reused by every overlay draw.
 */
internal val blurEffect = BlurEffect(
    100.0f,
    100.0f,
    edgeTreatment = TileMode.Mirror
)
