/*
 * Captures the current camera preview frame as a bitmap, returning null when there is no
 * PreviewView or it yields no bitmap.
 */
package com.raldeno.pandakit.ui.compose

import android.graphics.Bitmap
import androidx.camera.view.PreviewView

internal data class CameraPreviewImpl(private val previewView: PreviewView?) : CameraPreviewScope {
    override fun captureBitmap(): Bitmap? = previewView?.bitmap
}
