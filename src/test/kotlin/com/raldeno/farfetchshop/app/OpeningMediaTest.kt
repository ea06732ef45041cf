package com.raldeno.farfetchshop.app

import android.net.Uri
import android.os.Looper
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.openingvideo.manager.openingMediaStatus
import com.raldeno.farfetchshop.openingvideo.manager.OpeningMediaManager
import com.raldeno.pandakit.exoplayer.MediaDownloadManager
import com.raldeno.shopapi.ShopData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The opening media the shop serves, shown before the tabs once an earlier start has cached it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.OpeningMediaTest"])
class OpeningMediaTest : AppTest() {
    @Test
    fun cachedOpeningMediaShowsBeforeTheTabs() {
        // the stand-in's launch screen image, cached as an earlier start does on a cache miss
        val media = Uri.parse("http://127.0.0.1:${server.port}/images/banner.png")
        MediaDownloadManager.cacheMedia(media)
        var cached = false
        val deadline = System.currentTimeMillis() + 20_000
        while (!cached && System.currentTimeMillis() < deadline) {
            OpeningMediaManager.checkMediaInCache(media, onHit = { cached = true }, onMiss = {})
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        }
        assertTrue("the media is cached", cached)

        driver.launchAsReturningUser()

        // the opening page counted its showing, ran its five seconds and went on to the tabs
        assertEquals(listOf(1), KeyValueStore.openingMediaStatus?.map { it.lastViewCount })
        assertTrue(driver.top is MainActivity)
    }
}

/** An opening media of a type the app neither shows nor plays (a WebP image): the start goes on to the tabs without it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.UnknownOpeningMediaTest"])
class UnknownOpeningMediaTest : AppTest(shopDataWithOpeningImage("{origin}/images/banner.webp")) {
    @Test
    fun openingMediaOfAnUnknownTypeLetsTheStartGoOnToTheTabs() {
        driver.launchAsReturningUser()

        assertTrue("${driver.top}", driver.top is MainActivity)
    }
}

/** The stand-in's data with [source] as the picture of its launch screen's one media. */
@Suppress("UNCHECKED_CAST")
private fun shopDataWithOpeningImage(source: String): ShopData = ShopData.load().apply {
    val path = listOf("components", 0, "components", 0, "fields", "medias", "components", 0, "fields", "media", "fields", "image", "assets", 0)
    val asset = path.fold<Any, Any?>(contents.single { it["code"] == "launch-screen-new" }) { node, key ->
        if (key is Int) (node as List<Any?>)[key] else (node as Map<String, Any?>)[key]
    }
    (asset as MutableMap<String, Any?>)["source"] = source
}
