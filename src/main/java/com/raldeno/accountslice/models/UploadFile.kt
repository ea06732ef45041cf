/*
 * A file chosen for upload, holding its uri, a preview bitmap, a video flag and an optional name.
 */
package com.raldeno.accountslice.models

import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap

data class UploadFile(
    val uri: Uri,
    val cover: ImageBitmap,
    val isVideo: Boolean = false,
    val fileName: String? = null,
) {
    val hasFileName = fileName != null
}
