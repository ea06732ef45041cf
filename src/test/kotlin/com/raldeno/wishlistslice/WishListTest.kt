package com.raldeno.wishlistslice

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.appservice.wishlist.WishList
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import com.raldeno.wishlistslice.fragments.WishListFilterFragment
import com.raldeno.wishlistslice.fragments.WishListFragment
import com.raldeno.wishlistslice.models.FilterContentModel
import com.raldeno.wishlistslice.viewmodels.WishListViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The wish list as the app joins it (route, page, view models, repository) against the stand-in, where
 * ada's wish list starts with five pieces: a trench coat and a striped T-shirt on sale, a sold-out jumper,
 * a scarf and derby shoes. One job a class: each class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class WishListTest : AppTest() {

    private var lastPage: WishListFragment? = null
    /** The wish list page, also while a page it opens (the size page of an add to bag) is over it. */
    protected val page: WishListFragment get() = (Navigator.getTopFragment() as? WishListFragment)?.also { lastPage = it } ?: lastPage!!
    protected val model: WishListViewModel get() = page.wishListViewModel
    protected val shown get() = model.uiState.value.items.map { it.productId }.toSet()

    /** Starts the app signed in as ada and opens the wish list by its route. */
    protected fun openWishList() {
        driver.signIn("ada@example.com")
        driver.launchAsReturningUser()
        driver.tapIfShown("Start shopping")
        driver.tapIfShown("Later")
        Navigator.openUri(Uri.parse("app://internal/wishlist"))
        driver.settleUntil { Navigator.getTopFragment() is WishListFragment && shown.size == 5 }
    }

    protected fun onServer(): List<WishList.Item> = runBlocking { wishListRepo.fetchWishList() }.items.orEmpty()

    protected fun item(productId: String) = model.uiState.value.items.first { it.productId == productId }
}

class WishListPageTest : WishListTest() {
    @Test
    fun theSignedInUsersPiecesWithPricesSizesAndStockThenTheQuickFiltersAndRefine() {
        openWishList()
        listOf("Wish list(5)", "¥6,200", "¥7,800", "Sold out", "Size S sold out", "One size", "In stock", "On sale", "Refine")
            .forEach { assertTrue(driver.texts().toString(), it in driver.texts()) }
        assertTrue(item("18200109").isOutOfStock)
        assertEquals("Size M", item("18200102").sizeLabel)

        driver.perform("tap:On sale")
        driver.settleUntil { shown == setOf("18200102", "18200204") }
        driver.perform("tap:On sale")
        driver.settleUntil { shown.size == 5 }

        // refine by a designer: the sheet counts the results before they are shown
        val activity = page.requireActivity()
        driver.perform("tap:Refine")
        fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        driver.settleUntil { all(activity.supportFragmentManager).any { it is WishListFilterFragment } }
        val sheet = all(activity.supportFragmentManager).filterIsInstance<WishListFilterFragment>().first()
        val nord = sheet.filterAdapter.currentList.filterIsInstance<FilterContentModel>().first { it.title == "Atelier Nord" }
        driver.perform("tap:Atelier Nord")
        driver.settleUntil { sheet.filterViewModel.wishListItemCount == 2 && "Show 2 results" in driver.texts() }
        assertTrue(nord.isExpanded)
        driver.perform("tap:Show 2 results")
        driver.settleUntil { shown == setOf("18200102", "18200208") }
        assertEquals(nord.items!!.joinToString(","), model.selectedBrand)
    }
}

class WishListRemoveTest : WishListTest() {
    @Test
    fun aRemovedPieceLeavesTheListAndTheServerAndAHeartElsewhereAddsOne() {
        openWishList()
        // the cross on the scarf's card
        model.onDeleteItem(item("18200208"), 2)
        driver.settleUntil { shown.size == 4 && "Wish list(4)" in driver.texts() }
        assertFalse("18200208" in shown)
        assertEquals(shown, onServer().map { it.productId }.toSet())

        // a product card's heart anywhere goes through the shared view model; the wish list follows
        val hearts = page.requireActivity().getViewModel<WishlistSharedViewModel>()
        hearts.updateWishList("18200201", "9001", isAdd = true, unitSalePrice = 7400.0)
        driver.settleUntil { "18200201" in shown && "Wish list(5)" in driver.texts() }
    }
}

class WishListSizeAndBagTest : WishListTest() {
    @Test
    fun aPiecesSizeIsChangedAndItMovesToTheBag() {
        openWishList()
        // a card's Add to bag opens the size page, which offers both answers
        model.onAddToBag(item("18200102"))
        driver.settleUntil { listOf("Save size", "Add to bag", "L").all { it in driver.texts() } }

        // another size saved on the piece, here and on the server
        driver.perform("tap:L")
        driver.perform("tap:Save size")
        driver.settleUntil { item("18200102").sizeVariant?.size == "22" }
        driver.settleUntil { onServer().first { it.productId == "18200102" }.attributes.orEmpty().any { it.value == "22" } }
        assertEquals("Size L", item("18200102").sizeLabel)

        // the size page's Add to bag puts the piece in the bag
        model.onAddToBag(item("18200102"))
        driver.settleUntil { "Save size" in driver.texts() }
        driver.perform("tap:L")
        driver.tap("Add to bag")
        // and says for a moment, on the screen, that it has added it
        assertTrue(driver.texts().toString(), (1..100).any { driver.waitFor(100); "Added to bag" in driver.texts(inSight = true) })
        driver.settleUntil { runBlocking { bagRepo.fetchBag() }.items.orEmpty().any { it.productId == "18200102" } }
    }
}

class WishListSizeOfflineTest : WishListTest() {
    @Test
    fun aSizeTheServerDidNotSaveIsNotShown() {
        openWishList()
        model.onAddToBag(item("18200102"))
        driver.settleUntil { listOf("Save size", "L").all { it in driver.texts() } }

        // the connection is lost before the size is saved: the piece keeps the size it has on the server
        server.stop()
        driver.perform("tap:L")
        driver.perform("tap:Save size")
        driver.settle()
        assertEquals("Size M", item("18200102").sizeLabel)
    }
}
