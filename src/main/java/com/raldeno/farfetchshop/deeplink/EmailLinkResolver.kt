/*
 * Turns an email tracking link into an in-app deep link. It fetches the link as JSON through
 * OkHttp, reads mobileDeepLinkUrl from the reply and replays that URL as a new VIEW intent through
 * DeepLinkParser.handleDeepLink on the main thread. The call is asynchronous, so resolve returns
 * at once and navigation happens later. Navigation does not happen at all if the request fails,
 * the body is missing, the JSON is bad or the field is null. isExternalIntent is carried across
 * and decides both the DeepLinkSource extra and whether an analytics event is sent.
 */
package com.raldeno.farfetchshop.deeplink

import android.content.Intent
import android.net.Uri
import com.raldeno.appkit.common.HttpClient
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.emailEnvironment
import com.raldeno.farfetchshop.app.AppAnalytics
import com.raldeno.farfetchshop.app.DeepLinkSource
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object EmailLinkResolver {
    fun resolve(uri: Uri, isExternalIntent: Boolean) {
        HttpClient.builder.build().newCall(
            Request.Builder()
                .get()
                // The email environment setting, when set, stands in for the link's scheme and host.
                .url(
                    KeyValueStore.emailEnvironment?.let {
                        uri.toString().replaceFirst("${uri.scheme}://${uri.encodedAuthority}/", it)
                    } ?: uri.toString()
                )
                .addHeader("Accept", "application/json")
                .addHeader("User-Agent", "ResponsysPubWebResolver (CPU iPhone OS like Mac OS X)")
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.error("Resolve email universal linking with error", e)
            }

            // No success-status check is made; an error body that does not parse as the payload is
            // just logged, and navigation is moved to Dispatchers.Main below.
            override fun onResponse(call: Call, response: Response) {
                response.body?.let { body ->
                    try {
                        // body.string() consumes the whole body, and a parse error becomes null,
                        // which ends the chain without navigating.
                        moshi.adapter(ResponsysLink::class.java).fromJson(body.string())
                    } catch (e: Exception) {
                        Logger.error("ResponsysLink parse fails", e)
                        null
                    }?.mobileDeepLinkUrl?.let { mobileDeepLinkUrl ->
                        CoroutineScope(Dispatchers.Main).launch {
                            val deepLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mobileDeepLinkUrl))
                            // The replayed intent keeps the internal marker when the original had
                            // it, so DeepLinkParser does not treat a relink from inside the app as
                            // a fresh external one.
                            deepLinkIntent.putExtra(
                                "DeepLinkSource",
                                if (isExternalIntent) {
                                    DeepLinkSource.EMAIL.label
                                } else {
                                    "internal"
                                }
                            )
                            // Only external links send an analytics event, so relinks from inside
                            // the app are not counted as email traffic.
                            if (isExternalIntent) {
                                AppAnalytics.sendDeepLinkEvent(deepLinkIntent, DeepLinkSource.EMAIL, true)
                            }
                            DeepLinkParser.handleDeepLink(deepLinkIntent)
                        }
                    }
                }
            }
        })
    }

    /**
     * Both fields are nullable, so a reply that lacks either key still parses.
     */
    @JsonClass(generateAdapter = true)
    data class ResponsysLink(
        val webLinkUrl: String?,
        val mobileDeepLinkUrl: String?,
    )
}
