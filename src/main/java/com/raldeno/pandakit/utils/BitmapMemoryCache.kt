package com.raldeno.pandakit.utils

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.collection.LruCache
import com.raldeno.appkit.logger.Logger

/**
 * The capacity is an eighth of the heap's maximum, in kilobytes as sizeOf counts.
 */
class BitmapMemoryCache protected constructor() :
    LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()), ComponentCallbacks2 {
    override fun sizeOf(key: String, bitmap: Bitmap): Int =
        // The cache size will be measured in kilobytes rather than number of items.
        bitmap.byteCount / 1024

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    @SuppressLint("SwitchIntDef")
    override fun onTrimMemory(level: Int) {
        when {
            // Clears only at MODERATE or above (including COMPLETE); lower levels, such as
            // UI_HIDDEN and the running levels, keep the cache.
            level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE -> {
                Logger.info("clear cache when onTrimMemory[${level}]")
                evictAll()
            }
            else -> {}
        }
    }
}
