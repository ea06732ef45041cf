package com.raldeno.farfetchshop.app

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
}
