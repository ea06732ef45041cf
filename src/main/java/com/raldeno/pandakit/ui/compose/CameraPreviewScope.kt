package com.raldeno.pandakit.ui.compose

import android.graphics.Bitmap

/**
 * In the [CameraPreview], you can add your controller UI layer upon the camera preview
 */
interface CameraPreviewScope {

    /**
     * Capture camera frame and convert as [Bitmap]
     */
    fun captureBitmap(): Bitmap?
}
