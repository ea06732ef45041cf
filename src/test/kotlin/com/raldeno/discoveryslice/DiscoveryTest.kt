package com.raldeno.discoveryslice

import android.net.Uri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.discovery.Reaction
import com.raldeno.discoveryslice.detail.ArticleDetailFragment
import com.raldeno.discoveryslice.listing.ContentListingFragment
import com.raldeno.discoveryslice.listing.LikedListingFragment
import com.raldeno.discoveryslice.video.VideoDetailFragment
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.pandakit.utils.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Discovery tab's jobs as the app joins them: the slice's links, its pages in the tab graph and by their routes,
 * their view models and the shop-API stand-in behind them. One job a class: each class runs in a JVM of its own, as
 * the app's process-wide singletons carry one start's state into the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class DiscoveryTest : AppTest() {

    /** Starts the app for a returning user, in simplified Chinese unless [chinese] is false. */
    protected fun start(user: String? = null, chinese: Boolean = true) {
        if (chinese) driver.useLanguage(Language.SIMPLIFIED_CHINESE.languageCode)
        user?.let(driver::signIn)
        driver.launchAsReturningUser()
        driver.tapIfShown("Start shopping")
        driver.tapIfShown("Later")
    }

    protected fun open(link: String) {
        Navigator.openUri(Uri.parse(link))
        driver.settle()
    }

    protected val top get() = Navigator.getTopFragment()

    protected fun shows(vararg texts: String) = driver.settleUntil { driver.texts().containsAll(texts.toList()) }
}

class DiscoveryHomeTest : DiscoveryTest() {
    @Test
    fun theTabShowsTheCategoriesAndTheirContents() {
        start()
        driver.tap("Discover")
        // the omnibus' categories as tabs, the first category's feed under them
        shows("时装", "美妆", "街头")
        shows("冬季大衣指南")
        // another category's tab shows its own contents
        driver.tap("街头")
        shows("街头风格速览")
    }
}

class DiscoveryContentListTest : DiscoveryTest() {
    @Test
    fun aCategoryAndATagListTheirContentsOnly() {
        start()
        open("app://internal/discovery/contentlist?name=时装&type=category&categoryId=dc-01")
        shows("冬季大衣指南", "晚装穿搭")
        assertTrue(top is ContentListingFragment)
        assertFalse(driver.texts().toString(), "球鞋保养" in driver.texts())
        // a tag's list carries the tag as its title
        open("app://internal/discovery/contentlist?name=大衣&type=tag")
        shows("#大衣", "冬季大衣指南")
        assertFalse(driver.texts().toString(), "晚装穿搭" in driver.texts())
    }
}

class DiscoveryArticleTest : DiscoveryTest() {
    @Test
    fun anArticleShowsItsTextAndAMissingOneItsErrorPage() {
        start()
        open("app://internal/discovery/contentdetail/winter-coat-edit")
        shows("冬季大衣指南")
        assertTrue(top is ArticleDetailFragment)
        // a content the server does not know: the page's error
        open("app://internal/discovery/contentdetail/no-such-content")
        driver.settleUntil { driver.texts().any { it == "This content has been removed" || it == "Back" } }
    }
}

class DiscoveryVideoTest : DiscoveryTest() {
    @Test
    fun aVideoShowsItsTitleAndCategory() {
        start()
        open("app://internal/discovery/contentvideo/street-style-video")
        driver.settleUntil { driver.texts().any { it.contains("街头风格速览") } }
        assertTrue(top is VideoDetailFragment)
    }
}

class DiscoveryLikedListTest : DiscoveryTest() {
    @Test
    fun aLikeIsKeptAndShownInTheLikedList() {
        start(user = "ada@example.com")
        open("app://internal/discovery/likedlist")
        shows("晚装穿搭")
        assertTrue(top is LikedListingFragment)
        assertFalse(driver.texts().toString(), "球鞋保养" in driver.texts())
        // like another content on its page: the stand-in keeps it and the liked list shows it first
        open("app://internal/discovery/contentdetail/sneaker-care")
        shows("球鞋保养")
        val page = top as ArticleDetailFragment
        page.reactionViewModel.updateContentReaction("sneaker-care", "", Reaction.LIKE, 0) {}
        driver.settleUntil { server.requests.any { it.startsWith("POST ") && it.contains("discoveries/contents/reactions 2") } }
        open("app://internal/discovery/likedlist")
        shows("球鞋保养", "晚装穿搭")
    }
}

class DiscoveryOtherLanguageTest : DiscoveryTest() {
    @Test
    fun outsideChineseThereIsNoTabAndDiscoveryLinksAreDropped() {
        start(chinese = false)
        assertFalse(driver.texts().toString(), "Discover" in driver.texts())
        // the slice turns any discovery link into an empty one; in Chinese it carries the detail's parameters as JSON
        val link = Uri.parse("app://internal/discovery/contentdetail/winter-coat-edit?shareID=s1&isSimplePage=TRUE")
        assertEquals(Uri.EMPTY, DiscoverySlice.parsedUri(link, null))
        driver.useLanguage(Language.SIMPLIFIED_CHINESE.languageCode)
        val parsed = DiscoverySlice.parsedUri(link, null)
        assertEquals("/discovery/contentdetail/winter-coat-edit", parsed.path)
        assertEquals("{\"shareId\":\"s1\",\"isSimplePage\":true}", parsed.getQueryParameter("params"))
        // links of other parts pass unchanged
        val other = Uri.parse("app://internal/bag")
        assertEquals(other, DiscoverySlice.parsedUri(other, null))
    }
}
