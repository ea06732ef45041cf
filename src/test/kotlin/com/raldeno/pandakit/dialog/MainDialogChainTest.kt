package com.raldeno.pandakit.dialog

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.homeslice.fragments.HomeFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app-level dialog chain as the app runs it on a start: HomeViewModel asks MainDialogManager for a check,
 * MainDialogViewModel links the handlers for the shop's in-app content and shows the first that applies, the
 * Home tab's ShowDialogEvent subscriber draws it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, instrumentedPackages = ["com.raldeno.pandakit.dialog.MainDialogChainTest"])
class MainDialogChainTest : AppTest() {

    @Test
    fun upgradePutOffTodayLetsTheInAppNotificationShow() {
        // the upgrade prompt was put off today: its show window holds it back
        UpgradeDialogHandler(null, "6.66.1").saveLastDisplayDate()
        driver.launchAsReturningUser()

        assertTrue(Navigator.getTopFragment() is HomeFragment)
        driver.settleUntil { "Welcome" in driver.texts() }
        assertFalse(driver.texts().toString(), "A new version is ready" in driver.texts())
    }
}
