package com.raldeno.farfetchshop.app

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.raldeno.appkit.common.keyStoreSharedPref
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

/**
 * The application Robolectric runs in place of [PandaApplication] (its "Test" name): the same app,
 * with what Robolectric lacks put in: the manifest's content providers created before the
 * application (as Android does; they start WorkManager and the process lifecycle), an
 * AndroidKeyStore for the encrypted store (plain preferences stand in), and a new Koin for each
 * test's new application in the same process.
 */
class TestPandaApplication : PandaApplication() {
    override fun onCreate() {
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        packageManager.getPackageInfo(packageName, flags).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        keyStoreSharedPref = getSharedPreferences("encrypted_preferences", MODE_PRIVATE)
        stopKoin()
        // The vendor SDKs the app starts (AppsFlyer) call their own servers: those requests go to a
        // closed local port; the shop-API stand-in on 127.0.0.1 is not proxied (nonProxyHosts).
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "1")
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "1")
        super.onCreate()
    }
}
