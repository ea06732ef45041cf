/*
 * Turns tracked events into entries stored as one JSON file each in the tracking store directory,
 * and repeatedly enqueues a network-constrained upload job through WorkManager. track asks
 * entryBuilder for an entry and persists it in a coroutine on this scope's context, which defaults
 * to Dispatchers.IO. start runs a Timer that enqueues the upload at once and then every
 * syncInterval milliseconds. resetUploadWork cancels that timer and enqueues a single upload. The
 * work is unique with the KEEP policy, so while an upload is pending or running, later requests
 * are dropped.
 */
package com.raldeno.omnitracking.manager

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.moshi.strictNumberMoshi
import com.raldeno.appkit.store.FileStore
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.entry.TrackingEntry
import com.raldeno.omnitracking.entry.TrackingEntryBuilder
import com.raldeno.omnitracking.workers.UploadTrackingDataWorker
import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TrackingSyncManager(
    val entryBuilder: TrackingEntryBuilder,
    override val coroutineContext: CoroutineContext = Dispatchers.IO
) : CoroutineScope {

    private var syncTimer: Timer? = null

    /**
     * Timer period in milliseconds, 5000 by default; it is only read when startTimer schedules the
     * task.
     */
    private var syncInterval = DISPATCH_INTERVAL

    /**
     * Cancel the timer.
     */
    private fun cancelTimer() {
        syncTimer?.cancel()
        // purge drops the cancelled task from the timer queue; a cancelled Timer can't be
        // scheduled again, so start creates a fresh one.
        syncTimer?.purge()
    }

    /**
     * Dispatch the upload work.
     */
    private fun dispatchUploadWork() {
        val requestBuilder = OneTimeWorkRequest
            .Builder(UploadTrackingDataWorker::class.java)
            .setConstraints(
                Constraints
                    .Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )

        // Start the upload work.
        WorkManager
            .getInstance(appConfig.context)
            // This prevents our job getting started multiple times
            .enqueueUniqueWork(
                UPLOAD_UNIQUE_NAME,
                ExistingWorkPolicy.KEEP,
                requestBuilder.build()
            )
    }

    fun resetUploadWork() {
        // The timer stays cancelled afterwards, so periodic dispatching resumes only after another
        // start call.
        cancelTimer()
        dispatchUploadWork()
    }

    fun start() {
        startTimer()
    }

    private fun persistEntry(entry: TrackingEntry) {
        try {
            // The try covers only starting the coroutine; errors while writing are caught and
            // logged inside persist.
            launch {
                entry.persist(OmniTracking.store)
            }
        } catch (e: Exception) {
            Logger.error("Omni - Unable to persist tracking data", e)
        }
    }

    private suspend fun TrackingEntry.persist(storage: FileStore<TrackingEntry>) {
        // Naming the file after the entry's uuid gives each entry its own file; if that file
        // already exists, createNewFile leaves it and FileOutputStream overwrites its contents.
        val fileName = uuid
        val moshi = strictNumberMoshi
        try {
            File(storage.directory, fileName).run {
                createNewFile()

                FileOutputStream(this).use {
                    it.write(moshi
                        .adapter(TrackingEntry::class.java)
                        .toJson(this@persist)
                        .toByteArray()
                    )
                }
            }
        } catch (th: Throwable) {
            // Failures are only logged at debug level, and the entry is then not stored.
            Logger.debug("Persist entry with error", th)
        }
    }

    /**
     * Start the upload timer.
     */
    private fun startTimer() {
        syncTimer = Timer().also {
            // A zero delay enqueues the first upload immediately; the task then repeats on the
            // Timer's own thread every syncInterval milliseconds.
            it.schedule(object : TimerTask() {
                override fun run() {
                    dispatchUploadWork()
                }
            }, 0, syncInterval)
        }
    }

    /**
     * Track data.
     */
    fun track(eventName: OmniTracking.EventName, attributes: Map<String, Any>) {
        // Build the tracking entry from the given event name and attributes.
        val trackingEntry = entryBuilder.build(eventName, attributes) ?: return

        // Save the tracking data.
        persistEntry(trackingEntry)
    }

    companion object {
        const val BATCH_SIZE = 1 // Batch size of sending tracking data.
        private const val UPLOAD_UNIQUE_NAME = "uploadOmniTrackingData" // Name of uploading work.
        private const val DISPATCH_INTERVAL = 5000L // Interval of the check for pending data.

        /**
         * Shared by all instances: the first uploadPendingData call that sees it true cancels and
         * prunes all WorkManager work, then clears it so this happens only once per process.
         */
        var shouldResetDbForNougatUser = true
    }

    /**
     * Start uploading the pending data if needed.
     */
    private suspend fun uploadPendingData() {
        try {
            if (shouldResetDbForNougatUser) {
                appConfig.context
                    .let(WorkManager::getInstance)
                    .cancelAllWork()

                appConfig.context
                    .let(WorkManager::getInstance)
                    .pruneWork()

                shouldResetDbForNougatUser = false
            }
            // Upload the pending data.
            UploadTrackingDataWorker.uploadTrackingData()
        } catch (ex: Exception) {
            Logger.error("Omni - Upload tracking data error", ex)
        }
    }
}
