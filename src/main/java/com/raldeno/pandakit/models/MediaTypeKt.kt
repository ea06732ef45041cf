/*
 * Chooses the storage read permissions to request for each MediaType by the device's SDK level.
 */
package com.raldeno.pandakit.models

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.annotation.SuppressLint
import android.os.Build
import android.os.Build.VERSION_CODES.TIRAMISU

/**
 * Recomputed on every access; at TIRAMISU and above the combined type needs both media
 * permissions, below it one external-storage permission covers all.
 */
public val MediaType.permissions: Array<String>
    @SuppressLint("InlinedApi")
    get() = if (Build.VERSION.SDK_INT >= TIRAMISU) {
        when (this) {
            MediaType.IMAGE -> arrayOf(READ_MEDIA_IMAGES)
            MediaType.VIDEO -> arrayOf(READ_MEDIA_VIDEO)
            MediaType.IMAGE_AND_VIDEO -> arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
        }
    } else {
        arrayOf(READ_EXTERNAL_STORAGE)
    }
