/*
 * Adds default query parameters to deep-link uris according to the page kind the uri points at,
 * builds upload bodies that stream a uri's content, and builds page uris from localized templates.
 * parseDeepLink ties these together: it parses a string, fills in gender, price types and title
 * through addedParametersIfNeeded, then hands the result to Navigator. The page checks (isPlp,
 * isSalesLanding, isFashionBillboard, isWeb) choose which parameters are added.
 */
package com.raldeno.pandakit.utils

import android.content.ContentResolver
import android.content.res.AssetFileDescriptor
import android.net.Uri
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.replaceParameters
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.sales.defaultPriceTypes
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

fun Uri.addedParametersIfNeeded(
    genderType: GenderType = accountRepo.gender,
    priceTypes: Set<PriceType> = accountRepo.defaultPriceTypes,
    title: String? = null
): Uri {
    // Branches are tried in order, so a uri that matches more than one check only gets the first
    // branch's parameters.
    return when {
        isPlp() -> {
            buildUpon().apply {
                // queryParameterNames here belongs to the original uri, not the builder, so only
                // keys the incoming link already had are skipped.
                appendDefaultQueryParameter(
                    queryParameterNames,
                    "gender",
                    genderType.displayName.lowercase(Locale.ROOT)
                )
                // Price types are sent as their ordinals joined by commas, for example types with
                // ordinals 0 and 2 give "0,2"; an empty set gives an empty value.
                appendDefaultQueryParameter(
                    queryParameterNames,
                    "price-type",
                    priceTypes.map { it.ordinal }.joinToString(",")
                )
                title?.let {
                    appendDefaultQueryParameter(
                        queryParameterNames,
                        "title",
                        it
                    )
                }
            }.build()
        }
        isSalesLanding() -> {
            buildUpon().apply {
                appendDefaultQueryParameter(
                    queryParameterNames,
                    "gender",
                    genderType.displayName.lowercase(Locale.ROOT)
                )
            }.build()
        }
        isFashionBillboard() -> {
            buildUpon().apply {
                appendDefaultQueryParameter(
                    queryParameterNames,
                    "gender",
                    genderType.displayName.lowercase(Locale.ROOT)
                )
                title?.let {
                    appendDefaultQueryParameter(
                        queryParameterNames,
                        "title",
                        it
                    )
                }
            }.build()
        }
        isWeb() -> {
            buildUpon().apply {
                title?.let {
                    appendDefaultQueryParameter(
                        queryParameterNames,
                        "title",
                        it
                    )
                }
            }.build()
        }
        else -> {
            // Any other uri is returned unchanged, even when a title is given.
            this
        }
    }
}

// Appends the parameter only when the original uri does not already carry it.
private fun Uri.Builder.appendDefaultQueryParameter(
    names: Set<String>,
    key: String,
    value: String
) {
    if (names.contains(key)) {
        return
    }
    // appendQueryParameter encodes the value, so titles with spaces or symbols are kept intact.
    appendQueryParameter(key, value)
}

fun Uri.asRequestBody(
    contentType: MediaType? = null,
    contentResolver: ContentResolver,
    contentLength: Long
): RequestBody {
    return object : RequestBody() {
        override fun contentType(): MediaType? = contentType

        override fun contentLength(): Long = contentLength

        override fun writeTo(sink: BufferedSink) {
            // The uri is reopened on each writeTo call, so the body can be written more than once.
            // If the resolver returns no descriptor, nothing is written. use closes the stream
            // after writeAll copies it.
            contentResolver.openAssetFileDescriptor(this@asRequestBody, "r")
                ?.let { AssetFileDescriptor.AutoCloseInputStream(it) }?.source()?.use(sink::writeAll)
        }
    }
}

fun Uri.isFashionBillboard(): Boolean {
    return pathSegments.firstOrNull() == R.string.page_billboard.pageName
}

fun Uri.isPlp(): Boolean {
    // Matches the whole path exactly, so "/listing/x" is not a listing page. The sales and
    // billboard checks compare only the first path segment.
    return path == "/listing"
}

fun Uri.isSalesLanding(): Boolean {
    return pathSegments.firstOrNull() == R.string.page_sales_landing.pageName
}

fun Uri.isWeb(): Boolean {
    return path == "/web"
}

// Without a parameter, the page uri is used with its query cleared.
inline fun <reified T : Parameterized> Int.pageUri(parameter: T? = null): Uri {
    // With a parameter, the "{params}" placeholder in the localized template is replaced by the
    // parameter's Moshi JSON, and the query is kept.
    return parameter?.let {
        Uri.parse(
            localizedString(this)
                .replace("{params}", moshi.adapter(T::class.java).toJson(it))
        )
    } ?: Uri.parse(localizedString(this))
        .buildUpon()
        .clearQuery()
        .build()
}

/**
 * Same as pageUri, except the JSON is URL-encoded as UTF-8 before it is substituted, so braces,
 * quotes and spaces become escapes or "+".
 */
inline fun <reified T : Parameterized> Int.pageUriEncoded(parameter: T? = null): Uri {
    return parameter?.let {
        Uri.parse(
            localizedString(this).replace(
                "{params}",
                URLEncoder.encode(
                    moshi.adapter(T::class.java).toJson(it),
                    StandardCharsets.UTF_8.displayName()
                )
            )
        )
    } ?: Uri.parse(localizedString(this))
        .buildUpon()
        .clearQuery()
        .build()
}

fun String.parseDeepLink(
    title: String? = null,
    genderType: GenderType
) {
    // Links for which isARDeepLink returns true are ignored here. Any other link is opened with
    // the account's default price types.
    if (!isARDeepLink()) {
        Uri.parse(this).addedParametersIfNeeded(genderType, title = title)
            .apply { Navigator.openUri(this) }
    }
}

fun Uri.useTitle(title: String): Uri {
    return replaceParameters(mapOf("title" to title))
}
