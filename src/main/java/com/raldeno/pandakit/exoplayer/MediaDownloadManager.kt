/*
 * Prefetches media by the type inferred from its URL's file extension and looks up video download
 * state.
 */
package com.raldeno.pandakit.exoplayer

import android.net.Uri
import com.bumptech.glide.Glide
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.sha1
import com.raldeno.pandakit.exoplayer.service.MediaDownloadService

object MediaDownloadManager {

    fun cacheMedia(mediaUrl: Uri) {
        when (mediaUrl.toString().mediaType) {
            MediaType.IMAGE, MediaType.GIF -> {
                // Images and GIFs go through Glide's own cache instead of the ExoPlayer download
                // cache.
                Glide.with(appConfig.context).load(mediaUrl).preload()
            }
            MediaType.VIDEO -> MediaDownloadService.enqueueDownload(mediaUrl)
            else -> {
                Logger.debug("Unknown media url $mediaUrl")
            }
        }
    }

    /**
     * The lookup key is the SHA-1 of the URL string. The result is null when no download is stored
     * under that id.
     */
    fun isMediaDownloaded(mediaUri: Uri): Boolean? =
        ExoPlayerUtils.downloadManager.downloadIndex.getDownload(
            mediaUri.toString().sha1
        )?.isDownloaded

}
