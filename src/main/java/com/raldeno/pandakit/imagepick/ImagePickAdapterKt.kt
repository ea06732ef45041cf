/*
 * Writes a bitmap into a new cache image file, compressed against a size limit, and reports the
 * outcome as an ImagePreprocessResult.
 */
@file:JvmName("ImagePickAdapterKt")

package com.raldeno.pandakit.imagepick

import android.graphics.Bitmap
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.FileUtil
import com.raldeno.appkit.utils.convertToByteArray

const val KEY_SOURCE = "source"

suspend fun Bitmap.compress(cacheFile: CacheFile, sizeLimit: Int): ImagePreprocessResult =
    try {
        val imageFile = cacheFile.createImageFile()
        // getOrThrow turns a failed copy into an exception, so it reaches the catch below.
        FileUtil.copyStreamToFile(convertToByteArray(sizeLimit).inputStream(), imageFile).getOrThrow()
        ImagePreprocessResult.ValidFile(
            file = imageFile,
            bitmap = this
        )
    } catch (e: Exception) {
        Logger.error("Fail to compress image", e)
        // Any exception, including one from creating the file, gives CompressError.
        ImagePreprocessResult.CompressError(e)
    }
