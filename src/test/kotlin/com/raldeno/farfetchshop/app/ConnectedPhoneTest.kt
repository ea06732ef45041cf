package com.raldeno.farfetchshop.app

import android.net.Uri
import com.raldeno.farfetchshop.AppTest
import com.raldeno.pandakit.exoplayer.MediaDownloadManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the running app sends on its own on a connected phone: the cold start's other requests, its tracking and its media. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.ConnectedPhoneTest"])
class ConnectedPhoneTest : AppTest() {
    @Test
    fun coldStartRequestsTrackingAndTheAccessVideoReachTheShop() {
        // a first start: the SDKs start once the policy is agreed to, with the app already in the foreground
        driver.launch()
        driver.perform("tap:Agree and continue")
        driver.perform("tap:Shop Women")

        // the non-blocking requests after the cold start
        driver.settleUntil { server.requests.any { it.startsWith("GET /dragon/v0/fabs/api/participations/predict") } }
        // the onboarding's page views, uploaded by the worker while the app stays in the foreground (the release route)
        driver.settleUntil { server.trackings.any { (it as Map<*, *>)["event"] == "GenericPageVisited" } }
        // the access video of the launch contents, downloaded and kept
        val video = Uri.parse("http://127.0.0.1:${server.port}/videos/access-video.mp4")
        driver.settleUntil { MediaDownloadManager.isMediaDownloaded(video) == true }
        assertTrue(server.requests.toString(), "GET /videos/access-video.mp4 200" in server.requests)
    }
}
