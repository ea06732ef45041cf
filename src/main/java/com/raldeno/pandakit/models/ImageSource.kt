/*
 * Lists image sources with the runtime permissions each one needs.
 */
package com.raldeno.pandakit.models

import android.Manifest

public enum class ImageSource(public val permissions: Array<String>) {
    CAMERA(arrayOf(Manifest.permission.CAMERA)),
    ALBUM_IMAGE(MediaType.IMAGE.permissions);
}
