package com.raldeno.farfetchshop.app

import com.raldeno.appkit.common.keyStoreSharedPref
import org.koin.core.context.stopKoin

/**
 * The application Robolectric runs in place of [PandaApplication] (its "Test" name): the same app,
 * with what Robolectric lacks put in: an AndroidKeyStore for the encrypted store (plain preferences
 * stand in), and a new Koin for each test's new application in the same process.
 */
class TestPandaApplication : PandaApplication() {
    override fun onCreate() {
        keyStoreSharedPref = getSharedPreferences("encrypted_preferences", MODE_PRIVATE)
        stopKoin()
        super.onCreate()
    }
}
