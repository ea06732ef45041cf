package com.raldeno.discoveryslice

import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.discovery.Reaction
import com.raldeno.discoveryslice.detail.ArticleDetailFragment
import com.raldeno.discoveryslice.home.DiscoveryHomeFragment
import com.raldeno.discoveryslice.listing.ContentListingFragment
import com.raldeno.discoveryslice.listing.LikedListingFragment
import com.raldeno.discoveryslice.video.VideoDetailFragment
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.listingslice.plp.fragments.ProductListingFragment
import com.raldeno.pandakit.discovery.DiscoveryCommonRepository
import com.raldeno.pandakit.navigations.DiscoveryDetailParameter
import com.raldeno.pandakit.discovery.LikedState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Discovery tab's jobs as the app joins them, against the stand-in: three articles (冬季大衣指南 and
 * 晚装穿搭 in 时装, 球鞋保养 in 街头), two videos (街头风格速览, 冬日护肤) and a deep-link page; ada starts
 * out liking 晚装穿搭. One job a class: each class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class DiscoveryTest : AppTest() {

    protected val top get() = Navigator.getTopFragment()

    protected val tabs get() = driver.top!!.findViewById<BottomNavigationView>(R.id.bottom_nav)

    /** Starts the app from the launcher in [language] (simplified Chinese), signed in as [user] if given. */
    protected fun start(user: String? = null, language: String = "zh_Hans") {
        driver.useLanguage(language)
        user?.let(driver::signIn)
        driver.launchAsReturningUser()
        driver.tapIfShown("Start shopping")
        driver.tapIfShown("Later")
    }

    /** Opens [link] as the app's own links open, and waits for page [T] showing [texts]. */
    protected inline fun <reified T> open(link: String, vararg texts: String): T {
        Navigator.openUri(Uri.parse(link))
        driver.settleUntil { top is T && texts.all { it in driver.texts() } }
        return top as T
    }

    protected fun shows(vararg texts: String) = driver.settleUntil { texts.all { it in driver.texts() } }

    /** The codes the signed-in user likes on the server, the latest first. */
    protected fun likedOnServer() = runBlocking {
        DiscoveryCommonRepository().getContentList(1, filter = DiscoveryCommonRepository.FILTER_LIKED)
    }.entries.map { it.code }
}

class DiscoveryHomeTest : DiscoveryTest() {
    @Test
    fun theDiscoverTabShowsTheCategoriesAndTheFeed() {
        start()
        driver.tap("Discover")
        driver.settleUntil { top is DiscoveryHomeFragment && "冬季大衣指南" in driver.texts() }
        assertEquals(R.id.discover, tabs.selectedItemId)
        // the omnibus' categories as tabs after the feed's, and the feed of every content
        shows("时装", "美妆", "街头", "街头风格速览")
    }
}

class DiscoveryContentListTest : DiscoveryTest() {
    @Test
    fun aCategorysAndATagsListsShowTheirContentsOnly() {
        start()
        val list = open<ContentListingFragment>("app://internal/discovery/contentlist?name=${Uri.encode("时装")}&type=category", "冬季大衣指南")
        assertFalse(list.isTag)
        shows("晚装穿搭")
        assertFalse(driver.texts().toString(), "球鞋保养" in driver.texts())
        // a tag's list carries the tag as its title
        val tag = open<ContentListingFragment>("app://internal/discovery/contentlist?name=${Uri.encode("大衣")}&type=tag", "#大衣", "冬季大衣指南")
        assertTrue(tag.isTag)
        assertFalse(driver.texts().toString(), "晚装穿搭" in driver.texts())
    }
}

class DiscoveryArticleTest : DiscoveryTest() {
    @Test
    fun anArticleShowsItsTitleAndStoryAndItsBrandTagOpensTheBrandsListing() {
        start()
        val page = open<ArticleDetailFragment>("app://internal/discovery/contentdetail/winter-coat-edit")
        driver.settleUntil { (page.viewModel.articleData.value as? Result.Success)?.value?.title == "冬季大衣指南" }
        val article = (page.viewModel.articleData.value as Result.Success).value
        assertEquals("从裹身大衣到格纹风衣，三种廓形陪你度过整个冬天。", article.desc)
        assertEquals(2, article.images.size)
        assertEquals(3, page.viewModel.productItems?.size)
        shows("冬季大衣指南")
        // a cover's brand tag opens the brand's listing
        val tag = article.images.first()
        assertEquals("Atelier Nord", tag.brandName)
        Navigator.openUri(Uri.parse(tag.deeplink))
        driver.settleUntil { top is ProductListingFragment && "Wool wrap coat" in driver.texts() }
    }
}

class DiscoveryVideoTest : DiscoveryTest() {
    @Test
    fun aVideoPlaysItsFile() {
        start()
        val page = open<VideoDetailFragment>("app://internal/discovery/contentvideo/street-style-video")
        driver.settleUntil { (page.viewModel.videoData.value as? Result.Success)?.value?.title == "街头风格速览" }
        shows("街头风格速览")
        driver.settleUntil { server.requests.any { it.startsWith("GET /videos/access-video.mp4") } }
    }
}

class DiscoveryLikeTest : DiscoveryTest() {
    @Test
    fun aLikeIsKeptOnTheServerAndTheLikedListShowsItFirst() {
        start("ada@example.com")
        open<ArticleDetailFragment>("app://internal/discovery/contentdetail/winter-coat-edit", "128")
        driver.tap("128")
        shows("129")
        driver.settleUntil { likedOnServer() == listOf("winter-coat-edit", "evening-dress-guide") }
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("POST /dragon/v1/discoveries/contents/reactions 2") })
        open<LikedListingFragment>("app://internal/discovery/likedlist", "冬季大衣指南", "晚装穿搭")
    }
}

class DiscoveryLikedListTest : DiscoveryTest() {
    @Test
    fun withNothingLikedTheLikedListLeadsBackToDiscover() {
        start()
        open<LikedListingFragment>("app://internal/discovery/likedlist", "Nothing liked yet")
        driver.tap("Go to Discover")
        driver.settleUntil { tabs.selectedItemId == R.id.discover && top is DiscoveryHomeFragment }
    }
}

class DiscoveryOtherLanguageTest : DiscoveryTest() {
    @Test
    fun inEnglishThereIsNoDiscoverTabAndDiscoveryLinksAreDropped() {
        start(language = "en")
        assertNull(tabs.menu.findItem(R.id.discover))
        val link = "app://internal/discovery/contentdetail/winter-coat-edit?shareID=s1"
        assertEquals(Uri.EMPTY, DiscoverySlice.parsedUri(Uri.parse(link), link))
        val before = top
        driver.launch(link)
        assertSame(before, top)
        assertFalse(server.requests.toString(), server.requests.any { "discoveries/contents/winter-coat-edit" in it })
    }
}

class DiscoveryRulesTest : DiscoveryTest() {
    @Test
    fun linksAreParsedUnknownContentsShownRemovedAndRefusedLikesRolledBack() {
        start("ada@example.com")
        // a detail link's share id and simple-page flag travel as one JSON params
        val detail = DiscoverySlice.parsedUri(Uri.parse("app://internal/discovery/contentvideo/c1?shareID=s1&isSimplePage=TRUE&x=1"), null)
        assertEquals("/discovery/contentvideo/c1", detail.path)
        assertEquals(setOf("params"), detail.queryParameterNames)
        assertEquals(DiscoveryDetailParameter("s1", true), moshi.adapter(DiscoveryDetailParameter::class.java).fromJson(detail.getQueryParameter("params")!!))
        // other links pass unchanged; the home link switches to the Discover tab
        val other = Uri.parse("app://internal/wishlist?shareID=s1")
        assertSame(other, DiscoverySlice.parsedUri(other, null))
        assertEquals(Uri.EMPTY, DiscoverySlice.parsedUri(Uri.parse("app://internal/discovery/home"), null))
        driver.settleUntil { tabs.selectedItemId == R.id.discover }

        // a content the server does not know: the page says it was removed
        open<ArticleDetailFragment>("app://internal/discovery/contentdetail/no-such-content", "This content has been removed")

        // a like the server refuses is rolled back
        val repository = GlobalContext.get().get<DiscoveryCommonRepository>()
        (top as ArticleDetailFragment).reactionViewModel.updateContentReaction("no-such-content", "", Reaction.LIKE, 5) {}
        driver.settleUntil { runBlocking { repository.likedStates.first() }["no-such-content"] == LikedState(false, 5) }
    }
}
