package com.raldeno.pandakit.dialog

import android.content.Intent
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.InAppLoginModel
import com.raldeno.pandakit.content.models.InAppNotificationModel
import com.raldeno.pandakit.content.models.NewFeatureReleaseBoardModel
import com.raldeno.pandakit.content.models.VersionInfo
import com.raldeno.pandakit.content.models.inAppLoginCount
import com.raldeno.pandakit.content.models.inAppNotification
import com.raldeno.pandakit.repos.InAppRepository
import com.raldeno.pandakit.utils.LanguageUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app-level dialog chain fed by the in-app content of the shop API. */
@RunWith(RobolectricTestRunner::class)
class MainDialogChainTest : ShopApiTest() {

    @Before
    fun launchState() {
        // what the app's launch keeps: no counts yet, and the language this run started with
        KeyValueStore.inAppNotification = null
        KeyValueStore.inAppLoginCount = 0
        KeyValueStore.lastDisplayDate = null
        LanguageUtil.previousLanguage = LanguageUtil.currentLanguage
    }

    /** Links one handler per [MainDialogType] in its order, as the app's dialog view model does, and asks the chain. */
    private fun selectDialog(models: List<BWCustomizable>, versionInfo: VersionInfo? = null): MainDialogHandler? {
        val handlers = listOf(
            UpgradeDialogHandler(versionInfo, "6.66.1"),
            GBDialogHandler(),
            LanguageDialogHandler(),
            NotificationDialogHandler(models.filterIsInstance<InAppNotificationModel>().firstOrNull()),
            ReleaseBoardDialogHandler(models.filterIsInstance<NewFeatureReleaseBoardModel>().firstOrNull()),
            LoginDialogHandler(models.filterIsInstance<InAppLoginModel>().firstOrNull()),
        )
        handlers.zipWithNext { handler, next -> handler.next = next }
        return handlers.first().selectHandler()
    }

    @Test
    fun shopContentPicksTheDialogOfEachCheck() = runBlocking {
        val notification = selectDialog(InAppRepository().fetchInAppModels()) as NotificationDialogHandler
        assertEquals("welcome-2024", notification.model?.key)
        notification.incrementDisplayCount()

        // shown as often as its frequency says; the login prompt waits for its count of launches
        assertNull(selectDialog(InAppRepository().fetchInAppModels()))
        KeyValueStore.inAppLoginCount = 3
        assertTrue(selectDialog(InAppRepository().fetchInAppModels()) is LoginDialogHandler)

        LanguageUtil.previousLanguage = null
        assertTrue(selectDialog(InAppRepository().fetchInAppModels()) is LanguageDialogHandler)
    }

    @Test
    fun upgradeInstallsOnlyADownloadMatchingItsChecksum() {
        // the shop's upgrade content; the SHA-256 of the package it serves starts with a zero digit
        val versionInfo = runBlocking { InAppRepository().fetchInAppModels() }.filterIsInstance<VersionInfo>().single()
        val url = versionInfo.downloadUrl!!
        val checksum = versionInfo.checksum!!
        val upgrade = selectDialog(emptyList(), versionInfo) as UpgradeDialogHandler
        upgrade.saveLastDisplayDate()
        // the show window keeps it back for 3 days
        assertNull(selectDialog(emptyList(), versionInfo))

        upgrade.downloadApk(url, "1" + checksum.drop(1), shouldShowLoading = false).waitOnMainLooper()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        upgrade.downloadApk(url, checksum, shouldShowLoading = false).waitOnMainLooper()
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.raldeno.farfetchshop.fileProvider", install.data?.authority)
    }

    private fun Job.waitOnMainLooper() = idleUntil { isCompleted }
}
