/*
 * Turns AppsFlyer attribution and deep-link callbacks into in-app navigation. onAppOpenAttribution
 * and onDeepLinking each pull a link string out of their data and pass it to navigateTo.
 * navigateTo runs on the main dispatcher and may report a deep-link analytics event. It then
 * either parses the URI into navigation when a fragment manager exists, or stores the intent in
 * AppLauncher. The failure and conversion-data callbacks only log. The AppAnalytics
 * external-OneLink flag is read during navigation and set to true after it.
 */
package com.raldeno.farfetchshop.app

import android.content.Intent
import android.net.Uri
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.farfetchshop.deeplink.UniversalLinkParser
import com.raldeno.farfetchshop.deeplink.UrlSchemeParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PandaAppsFlyerListener : AppsFlyerConversionListener, DeepLinkListener {

    /**
     * Navigate to the given URL
     *
     */
    fun navigateTo(deepLink: String, isDeferred: Boolean? = null) {
        // Each call builds its own scope on the main dispatcher, so URI parsing and navigation run
        // on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            val uri = Uri.parse(deepLink)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            if (AppAnalytics.isExternalOneLink()) {
                // isDeferred is nullable, and only an explicit true selects DEFERRED_ONE_LINK, so
                // both null and false report ONE_LINK.
                AppAnalytics.sendDeepLinkEvent(intent, if (isDeferred == true) DeepLinkSource.DEFERRED_ONE_LINK else DeepLinkSource.ONE_LINK, true)
            }

            // Navigate in-app when screens are already open, otherwise hand the intent to the launcher
            if (Navigator.getFragmentManager() != null) UrlSchemeParser.parse(
                uri,
                AppAnalytics.isExternalOneLink()
            )
            else {
                // Assigning here replaces any intent stored by an earlier call.
                AppLauncher.unprocessedIntent = intent
            }

            // The flag is set only after both reads above, so this call's event and parse still
            // see its earlier value.
            AppAnalytics.setExternalOneLink(true)
        }
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
        if(data==null) return

        val linkUri = Uri.parse(data["link"])

        // Links whose host UniversalLinkParser rejects stop here, before any logging or
        // navigation.
        if (!UniversalLinkParser.isWhitelistedHost(linkUri)) return

        data.forEach {
            Logger.debug("attribute: ${it.key} = ${it.value}")
        }

        val installType = data["af_status"]
        val mediaSource = data["media_source"]
        val installTime = data["install_time"]
        val clickTime = data["click_time"]

        // The summary is logged only when all four keys are present.
        if (installType != null && mediaSource != null && installTime != null && clickTime != null) {
            val attributionStats = """
                Install Type: $installType
                Media Source: $mediaSource
                Install Time: $installTime
                Click Time: $clickTime
                """.trimIndent()
            Logger.debug(attributionStats)
        }

        // af_dp is navigated with isDeferred left null, so any analytics event it triggers uses
        // ONE_LINK.
        data["af_dp"]?.let { deepLink ->
            navigateTo(deepLink = deepLink)
        }
    }

    override fun onAttributionFailure(data: String?) {
        Logger.error("onAttributionFailure with error: $data")
    }

    override fun onConversionDataFail(data: String?) {
        Logger.error("onConversionDataFail with error: $data")
    }

    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        Logger.debug("onConversionDataSuccess with data: $data")
    }

    override fun onDeepLinking(result: DeepLinkResult) {
        if (result.status != DeepLinkResult.Status.FOUND) {
            return
        }
        try {
            // A null or blank deepLinkValue skips navigation, and the catch logs exceptions thrown
            // while reading the deep-link fields.
            result.deepLink?.deepLinkValue?.takeIf { it.isNotBlank() }?.let{
                navigateTo(deepLink = it, isDeferred = result.deepLink?.isDeferred())
            }
        } catch (e: Exception) {
            Logger.error("Custom param deepLink was not found in AppsFlyer DeepLink data", e)
        }
    }
}
