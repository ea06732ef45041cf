/*
 * Keeps selected log events, masks sensitive text in their detail, writes each one as a JSON file
 * into a file store and uploads the stored entries in batches to a remote logging service. append
 * filters events, and tagLogEvent masks and persists them on the IO dispatcher. A Timer started in
 * onStart calls dispatchLogs once a minute, and onStop cancels it and flushes once more. Each
 * dispatch run reads a batch of files, posts it, deletes the sent entries and then starts another
 * run. A one-slot channel lets only one run read and post at a time.
 */
package com.raldeno.farfetchshop.logger

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Appender
import com.raldeno.appkit.logger.LogEvent
import com.raldeno.appkit.logger.LogLevel
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.FileStore
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.auth.JsonWebToken
import com.raldeno.appservice.common.ApiClient
import com.raldeno.pandakit.utils.Feature
import java.io.File
import java.io.FileOutputStream
import java.net.SocketTimeoutException
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import retrofit2.HttpException

class RemoteAppender : Appender, CoroutineScope, DefaultLifecycleObserver {

    companion object {
        private const val DISPATCH_INTERVAL = 60_000L
        private const val BATCH_SIZE = 50
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    private lateinit var timer: Timer
    /**
     * Capacity 1: send suspends while another run holds the slot, and the receive in finally frees
     * it, so timer ticks and onStop flushes never post at the same time.
     */
    private val dispatchChannel = Channel<Unit>(1)
    private val logStore = FileStore<LogEntry>("logger")

    private val logService: LogService = ApiClient.retrofit.create(LogService::class.java)

    /**
     * applyMaskers applies these in list order, each one to the text the previous one returned.
     */
    private val maskers = listOf(
        // Authorization token
        RegexMasker(
            "Authorization: Bearer ([^\\n]*)",
            1,
            ::maskAuthToken
        ), // group 1
        // Auth token
        RegexMasker(
            "\"(?:accessToken|refreshToken)\":\"([^\"]*)\"",
            1
        ), // group 1
        // Password
        RegexMasker(
            "\"(?:oldPassword|newPassword|password|clientSecret)\":\"([^\"]*)\"",
            1
        ), // group 1
        // Email
        RegexMasker(
            "([A-Z0-9a-z._%+-]+)@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}"
        ),
        // China mobile number
        RegexMasker("(\\+?\\d+-)?(1[3-9]([0-9]){9})"),
        // Address
        RegexMasker(
            "\"(?:addressLine[123])\":\"([^\"]*)\"",
            1
        ), // group 1
        // Identity Card Number
        RegexMasker("[1-9]\\d{5}[12]\\d{3}[01]\\d[0-3]\\d{4}[0-9xX]")
    )

    override fun append(event: LogEvent) {
        // Collect logs of INFO level and above only
        if (event.level < LogLevel.INFO) {
            return
        }

        // Ignore log events of Logging endpoint
        if (event.urlString?.endsWith("observability/v1/loggings") == true) {
            return
        }

        // Ignore network errors, and network traffic logs unless network logging is enabled
        if (event.exception.let { it is NoInternetException || it is SocketTimeoutException }
            || (event.type == LogEvent.Type.NETWORK && !Feature.NETWORK_LOG.isEnabled())
        ) {
            return
        }

        tagLogEvent(event)
    }

    private fun startTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so each onStart creates a fresh
        // one. Delay 0 starts the first dispatch at once.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                dispatchLogs()
            }
        }, 0, DISPATCH_INTERVAL)
    }

    private fun stopTimer() {
        timer.cancel()
        timer.purge()
    }

    private fun dispatchLogs() {
        launch {
            dispatchChannel.send(Unit)
            val entries = try {
                // A missing directory, or files that read returns null for, give fewer or no
                // entries. That ends the dispatch chain.
                logStore.directory?.let { dir ->
                    with(logStore) { dir.listFiles(BATCH_SIZE) }?.mapNotNull { file ->
                        // FileStore.read removes an unreadable file, so it does not hold back the others.
                        file?.let { logStore.read<LogEntry>(it.name, moshi) }
                    }
                } ?: emptyList()
            } catch (t: Throwable) {
                // A load failure yields an empty list, so nothing is posted in this run.
                Logger.debug("Load entry with error", t)
                emptyList()
            }
            try {
                if (entries.isNotEmpty()) {
                    try {
                        logService.sendLogs(entries)
                        logStore.deleteEntries(entries.map { it.id })
                        // The next run waits on the channel until this run's finally frees it.
                        // This repeats until a run finds no entries, so a backlog drains in
                        // successive batches.
                        dispatchLogs()
                    } catch (e: Exception) {
                        // A 400 response deletes the batch so it is not resent on every tick.
                        // Other failures keep the files for the next tick.
                        if (e is HttpException && e.code() == 400) {
                            // Remove bad log
                            logStore.deleteEntries(entries.map { it.id })
                        }
                        Logger.debug("Post log with error", e)
                    }
                }
            } finally {
                // Runs even when reading or posting failed, so a failed run never blocks later
                // dispatches.
                dispatchChannel.receive()
            }
        }
    }

    private fun tagLogEvent(event: LogEvent) {
        launch {
            val entry = LogEntry(event)
            // Masking happens before the entry is written, so unmasked detail text is never
            // stored.
            entry.params.detail = applyMaskers(entry.params.detail)
            try {
                // Files are named by entry id, the same id that deleteEntries receives after a
                // successful upload.
                val file = File(logStore.directory, entry.id)
                file.createNewFile()
                FileOutputStream(file).use { stream ->
                    stream.write(
                        moshi.adapter(LogEntry::class.java).toJson(entry).toByteArray(Charsets.UTF_8)
                    )
                }
            } catch (t: Throwable) {
                Logger.debug("Persist entry with error", t)
            }
        }
    }

    private fun applyMaskers(strValue: String?): String? {
        var maskedValue: String = strValue ?: return null
        maskers.forEach { masker ->
            maskedValue = masker.mask(maskedValue)
        }
        return maskedValue
    }

    /**
     * Replaces the bearer token with the payload's userId, or guestId when userId is null, between
     * asterisks. For example, a userId of 42 gives "***42***".
     */
    private fun maskAuthToken(token: String): String {
        val maskToken = StringBuilder()
        maskToken.append("***")
        val payload = JsonWebToken(token).payload
        maskToken.append(payload.userId ?: payload.guestId)
        maskToken.append("***")
        return maskToken.toString()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        startTimer()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        stopTimer()
        // Flushes the stored entries one more time after the periodic timer stops.
        dispatchLogs()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopTimer()
        super.onDestroy(owner)
    }

}
