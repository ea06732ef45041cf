/*
 * Decides whether an in-app upgrade dialog should be shown, then downloads and installs the new
 * APK. selectHandler is one link in a MainDialogHandler chain: it takes the dialog when the
 * offered version is newer than currentVersion and the repeat-suppression window has passed, and
 * otherwise hands off to next. downloadApk streams the file into a cache subdirectory, then
 * installApk checks its SHA-256 against the expected checksum before opening the package
 * installer. saveLastDisplayDate should be called after the dialog is shown, since
 * isInShowingWindow reads that date.
 */
package com.raldeno.pandakit.dialog

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.dialog.PopoverLoadingDialog
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.FileUtil
import com.raldeno.appkit.utils.sha256
import com.raldeno.appservice.common.ApiClient
import com.raldeno.pandakit.content.models.VersionInfo
import com.raldeno.pandakit.utils.FileDownloadService
import com.raldeno.pandakit.utils.isVersionUpgraded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.io.File

class UpgradeDialogHandler(
    val versionInfo: VersionInfo?,
    private val currentVersion: String,
) : MainDialogHandler() {

    companion object {
        private const val APK_DIR_NAME = "raldeno"

        private const val APK_FILE_NAME = "raldeno.apk"

        private const val INTENT_CONTENT_TYPE = "application/vnd.android.package-archive"
    }

    private val apkDir by lazy { File(appConfig.context.cacheDir, APK_DIR_NAME) }

    private val apkFile by lazy { File(apkDir, APK_FILE_NAME) }

    private val downloadService by lazy { ApiClient.retrofit.create(FileDownloadService::class.java) }

    private val dateFormatter = DateTimeFormat.forPattern(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern)

    override fun selectHandler(): MainDialogHandler? {
        // A null versionInfo falls through to the next handler, and the result is null when no
        // handler follows.
        return if (versionInfo?.isUpgradeNeeded() == true) {
            this
        } else {
            return next?.selectHandler()
        }
    }

    fun deleteApkFile() {
        if (apkFile.exists()) {
            apkFile.delete()
        }
    }

    /**
     * Failures are logged and swallowed rather than thrown, and the loading dialog is dismissed in
     * every case; the returned Job is the caller's only handle for cancelling the work.
     */
    fun downloadApk(
        url: String,
        checksum: String?,
        shouldShowLoading: Boolean,
    ): Job = CoroutineScope(Dispatchers.Main).launch {
        // The loading dialog needs an Activity, so it is skipped when the top fragment has no
        // Activity context.
        val activity = Navigator.getTopFragment()?.context as? Activity

        val loadingDialog = if (activity != null && shouldShowLoading) {
            PopoverLoadingDialog(activity)
        } else {
            null
        }
        try {
            loadingDialog?.show()

            // Create dir if needed
            if (!apkDir.exists()) {
                apkDir.mkdir()
            }

            // Download file from server
            Logger.debug("Apk downloading")
            val startTime = System.currentTimeMillis()

            val responseBody = downloadService.downloadFile(url)
            withContext(Dispatchers.IO) {
                FileUtil.copyStreamToFile(responseBody.byteStream(), apkFile)
            }.getOrThrow()

            val endTime = System.currentTimeMillis()
            // For example, 2500 ms elapsed is logged as 2.5s.
            val seconds = (endTime - startTime) / 1000.0
            Logger.debug("Apk downloaded, took ${seconds}s")

            withContext(Dispatchers.IO) {
                installApk(checksum)
            }
        } catch (exp: Exception) {
            Logger.debug("APK download with error", exp)
        } finally {
            loadingDialog?.dismiss()
        }
    }

    fun installApk(
        checksum: String?,
    ) {
        try {
            // The file is installed only when its hash equals checksum; otherwise it is deleted so
            // a wrong file is not reused later.
            if (apkFile.exists() && apkFile.sha256 == checksum) {
                val context = appConfig.context

                val intent = Intent(Intent.ACTION_VIEW)
                // Starting an activity from the application context rather than an Activity
                // requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // This lets the installer read the content URI, and the authority below must match
                // a FileProvider declared for this package.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileProvider",
                        apkFile,
                    ),
                    INTENT_CONTENT_TYPE,
                )
                context.startActivity(intent)
            } else {
                deleteApkFile()
            }
        } catch (exp: Exception) {
            Logger.error("Start APK install activity failed", exp)
        }
    }

    private fun VersionInfo.isUpgradeNeeded(): Boolean {
        // A missing version is compared as an empty string.
        return isVersionUpgraded(currentVersion, this.version ?: "") && this.isInShowingWindow()
    }

    private fun VersionInfo.isInShowingWindow(): Boolean {
        var isInWindow = true

        // A null showWindow leaves the dialog always in its window, and a negative value is
        // treated as 0.
        showWindow?.coerceAtLeast(0)?.let { days ->
            val currentDate = DateTime.now()
            val lastDisplayDate = try {
                KeyValueStore.lastDisplayDate?.let { lastDisplayDateStr ->
                    dateFormatter.parseDateTime(lastDisplayDateStr)
                }
            } catch (e: Exception) {
                Logger.error("Parse last display date time failed", e)
                null
            }

            Logger.debug("In app upgrade dates -> $lastDisplayDate $currentDate $days")

            // With a last display on day 1 and a window of 3 days, the dialog stays hidden until
            // day 4. An unparsable stored date counts as no earlier display.
            if (lastDisplayDate != null && lastDisplayDate.plusDays(days) > currentDate) {
                isInWindow = false
            }
        }

        return isInWindow
    }

    fun saveLastDisplayDate() {
        // The date is written with the same formatter that isInShowingWindow uses to parse it.
        KeyValueStore.lastDisplayDate = DateTime.now().toString(dateFormatter)
    }
}
