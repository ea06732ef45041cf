package com.raldeno.appkit.cache

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import androidx.collection.LruCache
import com.raldeno.appkit.common.moshi

/**
 * The capacity is 16 * 1024 in whatever units sizeOf returns.
 */
object MemoryCache : LruCache<String, Collection<Cacheable>>(16 * 1024), ComponentCallbacks2 {
    override fun sizeOf(key: String, value: Collection<Cacheable>): Int {
        val size = value.sumOf { it.getByteSize() ?: 0 }
        if (size > 0) return size / 1024
        // Fall back to the size of the JSON form in KB
        val serialization = moshi.adapter(Collection::class.java).toJson(value)
        // Integer division applies here: 3000 JSON bytes count as 2, and anything under 1024 bytes
        // counts as 0.
        return serialization.toByteArray().size / 1024
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onLowMemory() {

    }

    @SuppressLint("SwitchIntDef")
    override fun onTrimMemory(level: Int) {
        when (level) {
            // At the background level the cache is halved to its current size, at moderate, complete
            // and running-critical it is cleared, and other levels are ignored.
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> trimToSize(size() / 2)
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> evictAll()
            else -> Unit
        }
    }
}
