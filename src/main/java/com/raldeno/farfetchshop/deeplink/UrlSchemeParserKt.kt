/*
 * Classifies launch intents. A view intent counts as a deep link if its data uses a known app
 * scheme, or if its scheme starts with "http" and its host is a known universal-link host. A push
 * is recognised by a start-source extra.
 */
@file:JvmName("UrlSchemeParserKt")

package com.raldeno.farfetchshop.deeplink

import android.content.Intent
import com.raldeno.farfetchshop.app.AppStartSource

private val deepLinkSchemes = UrlScheme.values().map { it.scheme }

private val deepLinkHosts = UniversalLinkHost.values().map { it.host }

fun Intent.isDeepLinkIntent(): Boolean {
    return action == Intent.ACTION_VIEW && data?.let {
        it.scheme in deepLinkSchemes || (it.scheme?.startsWith("http") == true && it.host in deepLinkHosts)
    } == true
}

fun Intent.isPushIntent(): Boolean {
    return extras?.getString("appStartSource") == AppStartSource.PUSH_NOTIFICATION.value
}
