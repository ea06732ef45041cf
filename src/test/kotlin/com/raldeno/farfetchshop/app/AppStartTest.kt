package com.raldeno.farfetchshop.app

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start from the launcher against the shop-API stand-in. (The instrumented package names
 * a sandbox of its own: the app's objects start afresh, as in a new process.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.AppStartTest"])
class AppStartTest : AppTest() {
    @Test
    fun firstStartGoesThroughTheOnboardingToTheTabs() {
        driver.launch()
        driver.perform("tap:Agree and continue")
        driver.perform("tap:Shop Men")

        val tabs = (driver.top as MainActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).menu
        assertEquals(listOf(R.id.home, R.id.category, R.id.bag, R.id.me), (0 until tabs.size()).map { tabs.getItem(it).itemId })
        assertNotNull(accountRepo.user?.id)
        assertEquals(GenderType.MAN, accountRepo.gender)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as drawn, so a touch finds its link
    fun aPolicyLinkOnThePolicyStepOpensItsPage() {
        driver.launch()
        tapLink("Privacy Policy")

        assertTrue(driver.texts().toString(), "Privacy policy" in driver.texts())
    }

    /** Touches [link] where it is drawn in a text of the Compose page on top (a link is only a span of its text). */
    private fun tapLink(link: String) {
        val root = driver.all(driver.top!!.window.decorView).filterIsInstance<ViewRootForTest>().single()
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { link in it.text } }
                ?: node.children.firstNotNullOfOrNull(::find)
        val node = find(root.semanticsOwner.unmergedRootSemanticsNode) ?: error("No text with \"$link\"")
        val layout = mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action?.invoke(it) }.single()
        val box = layout.getBoundingBox(layout.layoutInput.text.text.indexOf(link) + link.length / 2)
        driver.perform("touch:${node.positionInWindow.x + box.center.x},${node.positionInWindow.y + box.center.y}")
    }
}
