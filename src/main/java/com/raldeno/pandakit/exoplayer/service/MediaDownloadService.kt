/*
 * Schedules media downloads through WorkManager and removes them from the shared download manager.
 * enqueueDownload passes the uri string under the "uri" key that DownloadWorker reads, and the job
 * runs only while a network is connected.
 */
package com.raldeno.pandakit.exoplayer.service

import android.net.Uri
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.utils.sha1
import com.raldeno.pandakit.exoplayer.ExoPlayerUtils

object MediaDownloadService {

    fun enqueueDownload(mediaUrl: Uri) {
        val mediaUrlString = mediaUrl.toString()
        val downloadWorkRequest = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(workDataOf("uri" to mediaUrlString))
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        WorkManager.getInstance(appConfig.context).let {
            // The work is unique and named by the SHA-1 of the uri string. With KEEP, a second
            // call for the same uri is dropped while the first job is still pending or running.
            it.enqueueUniqueWork(
                mediaUrlString.sha1,
                ExistingWorkPolicy.KEEP,
                downloadWorkRequest
            )
        }
    }

    /**
     * contentId must be the download id, which DownloadWorker sets to the SHA-1 of the uri string.
     */
    fun removeDownload(contentId: String) {
        ExoPlayerUtils.downloadManager.removeDownload(contentId)
    }

}
