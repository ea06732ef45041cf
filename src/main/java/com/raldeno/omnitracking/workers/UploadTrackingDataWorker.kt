/*
 * Uploads stored tracking entries to every registered tracker as a background coroutine worker.
 * doWork calls uploadTrackingData, which on the IO dispatcher loads a batch of entries from
 * OmniTracking.store, sends that batch to all omniTrackers concurrently, waits for every send and
 * then deletes the batch by uuid. It repeats until a load returns no entries.
 */
package com.raldeno.omnitracking.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.moshi.strictNumberMoshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.entry.TrackingEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal class UploadTrackingDataWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) :
    CoroutineWorker(appContext, workerParams) {
    /**
     * HTTP errors are handled inside uploadTrackingData, so they still end in success; only other
     * exceptions give failure, and no retry is requested.
     */
    override suspend fun doWork(): Result {
        try {
            uploadTrackingData()
        } catch (exception: Exception) {
            Logger.error("Omni - Post tracking with error", exception)
            return Result.failure()
        }

        return Result.success()
    }

    companion object {
        fun loadTrackingEntries(): List<TrackingEntry> {
            try {
                val store = OmniTracking.store
                val moshi = strictNumberMoshi
                try {
                    val directory = store.directory ?: return emptyList()
                    val files = with(store) { directory.listFiles(1) } ?: return emptyList()
                    // mapNotNull drops null files and entries that read as null.
                    return files.mapNotNull { file ->
                        // FileStore.read removes an unreadable file, so it does not hold back the others.
                        file?.let { store.read<TrackingEntry>(it.name, moshi) }
                    }
                } catch (throwable: Throwable) {
                    // Any other failure yields an empty list, which also ends the upload loop.
                    Logger.debug("Load entry with error", throwable)
                    return emptyList()
                }
            } catch (exception: Exception) {
                Logger.error("Omni - Reading tracking data error", exception)
            }
            return emptyList()
        }

        internal suspend fun uploadTrackingData() {
            // Declared outside the try so the HttpException handler can still see the batch that
            // was being sent.
            var trackingEntries = emptyList<TrackingEntry>()

            try {
                withContext(Dispatchers.IO) {
                    // Each pass deletes what it sent, so the next load reaches the files that are
                    // left.
                    do {
                        trackingEntries = loadTrackingEntries()

                        if (trackingEntries.isNotEmpty()) {
                            val allPromises = OmniTracking.omniTrackers.map { tracker ->
                                async { tracker.send(trackingEntries) }
                            }

                            // If any send throws, the exception propagates and the deletion below
                            // is skipped, so the batch stays on disk.
                            allPromises.awaitAll()

                            OmniTracking.store.deleteEntries(trackingEntries.map { it.uuid })
                        }
                    } while (trackingEntries.isNotEmpty())
                }
            } catch (exception: HttpException) {
                Logger.error("Omni - Post tracking with http error", exception)

                // Entries rejected as a bad request are dropped so they are not sent again
                if (exception.code() == 400) {
                    // Only the most recently loaded batch is removed; batches from earlier passes
                    // were already deleted.
                    OmniTracking.store.deleteEntries(trackingEntries.map { it.uuid })
                }
            }
        }
    }
}
