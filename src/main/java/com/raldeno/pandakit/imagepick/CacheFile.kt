/*
 * Keeps one named folder under the external cache directory, handing out new image paths in it and
 * wiping it on demand.
 */
package com.raldeno.pandakit.imagepick

import com.raldeno.appkit.common.appConfig
import java.io.File
import kotlin.io.deleteRecursively

data class CacheFile(val folder: String, val prefix: String) {
    private val cacheFolder: File by lazy {
        File(appConfig.context.externalCacheDir, folder)
    }

    fun clear() {
        if (cacheFolder.exists())
            cacheFolder.deleteRecursively()
    }

    fun createImageFile(): File {
        if (!cacheFolder.exists()) {
            cacheFolder.mkdir()
        }
        // Only a path is returned; two calls within one millisecond yield the same name.
        return File(cacheFolder, "$prefix-${System.currentTimeMillis()}.jpg")
    }
}
