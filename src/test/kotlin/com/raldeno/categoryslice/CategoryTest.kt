package com.raldeno.categoryslice

import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.fragments.CategoryPageFragment
import com.raldeno.categoryslice.fragments.SalesLandingPageFragment
import com.raldeno.categoryslice.model.SalesLandingCategoryWidget
import com.raldeno.categoryslice.model.SalesLandingRecommendationWidget
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.pandakit.repos.PreferenceRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Category tab and the sales landing as the app joins them (slice, graphs, view models, stand-in). One job a
 * class: each class runs in a JVM of its own, as the app's process-wide singletons carry one application into the
 * next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class CategoryTest : AppTest() {

    protected fun texts() = driver.texts()

    /** The resumed page of the Category tab or of the sales landing (the gender shown). */
    internal inline fun <reified F : androidx.fragment.app.Fragment> page(): F = (driver.top as androidx.fragment.app.FragmentActivity)
        .supportFragmentManager.fragments.flatMap { all(it) }
        .filterIsInstance<F>().single { it.isResumed }

    internal fun all(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> =
        listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
}

class CategoryTabTest : CategoryTest() {
    @Test
    fun theTabShowsEachGendersMenusAndOpensTheirContents() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.tap("Category")
        // the women's page: its menus from the CMS, the shop recommendations first
        driver.settleUntil { "Designers A-Z" in texts() && "Dresses" in texts() }
        assertTrue(texts().toString(), "Slip and midi" in texts())
        // the men's page has its own
        driver.tap("Men")
        driver.settleUntil { "Field and denim" in texts() }
        // designers A-Z: the men's brands by letter
        driver.tap("Designers A-Z")
        driver.settleUntil { "Atelier Nord" in texts() && "Kestrel Works" in texts() }
        assertFalse(texts().toString(), "Petit Pas" in texts())
    }
}

class DesignerAzTest : CategoryTest() {
    @Test
    fun aFavouriteDesignerIsKeptAndFilteredFirst() {
        driver.signIn("ada@example.com")
        driver.launchAsReturningUser()
        // the route switches to the tab and opens the women's designers A-Z
        driver.launch("app://internal/designer-az?gender=women")
        driver.settleUntil { "Maison Lune" in texts() && "Orrin & Vale" in texts() }
        page<CategoryPageFragment>().pageVm.setBrandFavourite("2002", true)
        driver.settleUntil { runBlocking { PreferenceRepository().fetchFavouriteDesigners() }[GenderType.WOMAN]?.contains("2002") == true }
        // the favourites switch shows once one is kept; on, it lists only the favourites
        driver.settleUntil { "Favourite designers first" in texts() }
        page<CategoryPageFragment>().requireView().findViewById<android.view.View>(R.id.switch_favourite_brands)!!.performClick()
        driver.settle()
        driver.settleUntil { "Shop all favourite designers" in texts() }
        assertTrue(texts().toString(), "Maison Lune" in texts())
        assertFalse(texts().toString(), "Orrin & Vale" in texts())
    }
}

class ExclusiveBrandsTest : CategoryTest() {
    @Test
    fun exclusiveBrandsAreShownToTheUsersWithTheBenefit() {
        driver.signIn("cai@example.com")
        driver.launchAsReturningUser()
        driver.launch("app://internal/exclusive-brands?gender=women")
        driver.settleUntil { "Kestrel Works" in texts() }
        assertFalse(texts().toString(), "Atelier Nord" in texts())
    }
}

class ExclusiveBrandsHiddenTest : CategoryTest() {
    @Test
    fun aGuestHasNoExclusiveBrandsMenu() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.tap("Category")
        driver.settleUntil { "Designers A-Z" in texts() }
        assertFalse(texts().toString(), "Exclusive brands" in texts())
    }
}

class CategoryZoneTest : CategoryTest() {
    @Test
    fun theCategoryZoneOpensACategorysListing() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        // an unknown zone falls back to the gender's first zone
        driver.launch("app://internal/category-zone?gender=men&id=nowhere")
        driver.settleUntil { "Jackets" in texts() && "T-Shirts" in texts() }
        driver.tap("Jackets")
        driver.settleUntil { "Padded field jacket" in texts() }
        assertFalse(texts().toString(), "Logo T-shirt" in texts())
        // a link whose params are not JSON (a bare gender word) opens the zones of the account's gender, the women's
        driver.launch("app://internal/category-zone?params=men")
        driver.settleUntil { "Coats" in texts() && "Dresses" in texts() }
    }
}

class SalesLandingTest : CategoryTest() {
    @Test
    fun theSaleLinkShowsTheGendersSaleBannersCategoriesAndProducts() {
        driver.launchAsReturningUser()
        driver.launch("https://www.shop.example/cn/shopping/women/sale/items")
        driver.settleUntil { "Shop the sale by category" in texts() }
        assertTrue(texts().toString(), "Trench coats" in texts() && "Leather totes" in texts())
        // the discount-zone recommendations: the women's (and unisex) pieces on sale only
        val page = page<SalesLandingPageFragment>()
        driver.settleUntil { page.salesLandingAdapter.currentList.any { it is SalesLandingRecommendationWidget } }
        val products = page.salesLandingAdapter.currentList.filterIsInstance<SalesLandingRecommendationWidget>()
            .map { it.productDetail.productSummary!! }
        assertTrue(products.map { it.id }.toString(), "18200102" in products.map { it.id })
        assertTrue(products.map { it.id }.toString(), products.all { it.price < it.priceWithoutDiscount && it.gender != GenderType.MAN })
        // two refetches whose categories differ: the second binds the first category row's recycled holder
        val shown = page.salesLandingAdapter.currentList
        fun withCells(vararg titles: String) = shown.map { w ->
            if (w !is SalesLandingCategoryWidget) w
            else w.copy(categoriesComponent = w.categoriesComponent.copy(cells = w.categoriesComponent.cells!!.filter { it.title in titles }))
        }
        page.salesLandingAdapter.submitList(withCells("Coats", "Bags"))
        driver.settle()
        page.salesLandingAdapter.submitList(withCells("Bags"))
        driver.settle()
        assertFalse(texts().toString(), "Dresses" in texts())
    }
}

// the default tab's Compose grid is laid out only when drawn: real graphics draw it, as a phone does
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HotBrandsTest : CategoryTest() {
    @Test
    fun theKidsDefaultTabShowsItsHotBrandsAndOpensTheirListing() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.tap("Category")
        driver.settleUntil { "Kids" in texts() }
        driver.tap("Kids")
        driver.settleUntil { "Hot brands" in texts() && "Petit Pas" in texts() }
        driver.tap("Petit Pas")
        driver.settleUntil { "Hooded parka" in texts() }
        assertFalse(texts().toString(), "Velcro sneakers" in texts())
    }
}
