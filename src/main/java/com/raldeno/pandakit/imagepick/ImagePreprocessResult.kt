/*
 * Carries either a file with its bitmap or an exception; being sealed, exhaustive when-expressions
 * need no else branch.
 */
package com.raldeno.pandakit.imagepick

import android.graphics.Bitmap
import java.io.File

sealed class ImagePreprocessResult {
    data class ValidFile(val file: File, val bitmap: Bitmap) : ImagePreprocessResult()
    data class CompressError(val exception: Exception) : ImagePreprocessResult()
}
