/*
 * Runs as a WorkManager coroutine job that reads a media uri from its input data, builds a Media3
 * download request for it and hands that request to the shared download manager, then resumes the
 * manager's downloads.
 */
package com.raldeno.pandakit.exoplayer.service

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.sha1
import com.raldeno.pandakit.exoplayer.ExoPlayerUtils

class DownloadWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    @SuppressLint("RestrictedApi")
    override suspend fun doWork(): Result {
        // Without a "uri" entry nothing is queued, but the work still reports success.
        inputData.getString("uri")?.let { uriString ->
            // The download id is the SHA-1 of the media uri
            val uri = uriString.sha1
            // The same uri always hashes to the same id, so the manager treats a repeated request
            // as the same download.
            val request = DownloadRequest.Builder(uri, Uri.parse(uriString)).build()

            try {
                ExoPlayerUtils.downloadManager.apply {
                    addDownload(request)
                    resumeDownloads()
                }
            } catch (exception: Exception) {
                // A failure while adding or resuming is only logged. Result.success() is still
                // returned, so WorkManager will not retry the job.
                Logger.error(message = "DownloadWorker - resume download fails", exception = exception)
            }

        }
        return Result.success()
    }
}
