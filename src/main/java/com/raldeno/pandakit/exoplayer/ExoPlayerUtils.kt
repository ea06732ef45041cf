/*
 * Lazily builds one shared on-disk media cache with its database and HTTP source, and wires them
 * into both a download manager and a playback data source factory. Nothing is created until first
 * access. The cache is built only after its directory and database provider exist, and the other
 * members all reuse that single cache instance. A separate cache-only source lets callers check,
 * without going to the network, whether a URL is already stored in full.
 */
package com.raldeno.pandakit.exoplayer

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import java.io.File
import java.io.InterruptedIOException
import java.util.concurrent.Executors

@OptIn(UnstableApi::class)
object ExoPlayerUtils {

    private const val DOWNLOAD_CONTENT_DIRECTORY = "exo_downloads"
    private const val MAX_PARALLEL_DOWNLOAD_COUNT = 3
    private const val MAX_THREAD_COUNT = 6

    /**
     * Uses the app-specific external cache directory when available, otherwise the internal cache
     * directory.
     */
    private val downloadCacheDirectory by lazy {
        appConfig.context.run { getExternalCacheDir() ?: cacheDir }
    }

    private val databaseProvider by lazy {
        StandaloneDatabaseProvider(appConfig.context)
    }

    /**
     * Uses NoOpCacheEvictor, so cached media is never evicted by size and stays until removed.
     * Keeping a single lazy instance matters because two SimpleCache instances must not share one
     * directory.
     */
    private val downloadCache by lazy {
        SimpleCache(
            File(downloadCacheDirectory, DOWNLOAD_CONTENT_DIRECTORY),
            NoOpCacheEvictor(),
            databaseProvider
        )
    }

     private val httpDataSourceFactory: DataSource.Factory by lazy {
         DefaultHttpDataSource.Factory().setUserAgent(appConfig.userAgent)
     }

    /**
     * Runs up to three downloads at a time on a pool of six threads, reading and writing
     * downloadCache.
     */
    val downloadManager by lazy {
        DownloadManager(
            appConfig.context,
            databaseProvider,
            downloadCache,
            httpDataSourceFactory,
            Executors.newFixedThreadPool(MAX_THREAD_COUNT)
        ).apply {
            maxParallelDownloads = MAX_PARALLEL_DOWNLOAD_COUNT
        }
    }

    /**
     * For playback, this factory reads from the cache and falls back to HTTP. The null write sink
     * keeps streamed bytes out of the cache, so only downloads fill it.
     */
    val cacheDataSourceFactory: DataSource.Factory by lazy {
        CacheDataSource.Factory()
            .setCache(downloadCache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setCacheWriteDataSinkFactory(null)
    }

    /**
     * No upstream source is set, so this source can serve only bytes that downloadCache already
     * holds.
     */
    private val localCacheOnlyDataSource by lazy {
        CacheDataSource.Factory()
            .setCache(downloadCache)
            .setCacheWriteDataSinkFactory(null)
            .createDataSource()
    }

    /**
     * Calls cache() synchronously on the caller's thread. The listener compares the request length
     * with the bytes cached: 1000 of 1000 gives a hit, while 400 of 1000 or an unknown length
     * gives a miss.
     */
    fun isMediaInCache(mediaUrl: Uri, onHit: (() -> Unit)? = null, onMiss: () -> Unit, cacheDataSource: CacheDataSource = localCacheOnlyDataSource) {
        with(
            CacheWriter(
                cacheDataSource,
                DataSpec(mediaUrl),
                /* temporaryBuffer = */ null
            ) { requestLength, bytesCached, newBytesCached ->
                Logger.debug("Opening Media Cache $mediaUrl $requestLength, $bytesCached, ${newBytesCached}")
                // A hit only when the whole known length is already cached
                if (requestLength == C.LENGTH_UNSET.toLong() || requestLength != bytesCached) {
                    onMiss()
                } else {
                    onHit?.invoke()
                }
            }
        ) {
            try {
                cache()
            } catch (exception: Exception) {
                // An interrupted read is not logged but is still reported as a miss.
                if (exception !is InterruptedIOException) {
                    Logger.debug("Opening Media Caching error $mediaUrl", exception)
                }
                onMiss()
            }
        }
    }
}
