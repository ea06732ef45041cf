/*
 * Extensions for building a Uri from an existing one by appending query parameters or by replacing
 * them with merged values.
 */
package com.raldeno.appkit.utils

import android.net.Uri

fun Uri.appendParameter(parameters: Map<String, String>): Uri {
    val uriBuilder = buildUpon()

    parameters.forEach {
        uriBuilder.appendQueryParameter(
            it.key,
            it.value
        )
    }

    return uriBuilder.build()
}

/**
 * Gets all query parameters for this URI as a [Map].
 */
val Uri.queryParameters: Map<String, String>
    get() = queryParameterNames.associateBy({ it }, { getQueryParameter(it) })

/**
 * Merges by key and rebuilds the query, e.g. ?a=1&b=2 with {b=3, c=4} becomes ?a=1&b=3&c=4, since
 * the map keeps insertion order; a repeated key collapses to its first value.
 */
fun Uri.replaceParameters(parameters: Map<String, String>): Uri {
    val uriBuilder = buildUpon()
    val existingParams = queryParameters.toMutableMap()
    existingParams.putAll(parameters)

    uriBuilder.clearQuery()
    existingParams.forEach { uriBuilder.appendQueryParameter(it.key, it.value) }

    return uriBuilder.build()
}
