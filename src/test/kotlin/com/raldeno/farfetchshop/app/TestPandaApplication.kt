package com.raldeno.farfetchshop.app

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.raldeno.appkit.common.keyStoreSharedPref
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The application Robolectric runs in place of [PandaApplication] (its "Test" name): the same app on
 * a connected phone, with what Robolectric lacks put in: a phone's device identity (Robolectric's own,
 * "robolectric", is what the app takes for a unit test) and a connected, validated Wi-Fi network (the
 * workers' and downloads' network requirement), the manifest's content providers created before the
 * application (as Android does; they start WorkManager and the process lifecycle), an
 * AndroidKeyStore for the encrypted store (plain preferences stand in), and a new Koin for each
 * test's new application in the same process.
 */
class TestPandaApplication : PandaApplication() {
    override fun onCreate() {
        ShadowBuild.setManufacturer("Raldeno")
        ShadowBuild.setModel("Phone 1")
        ShadowBuild.setDevice("phone1")
        ShadowBuild.setProduct("phone1_cn")
        val connectivity = getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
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
