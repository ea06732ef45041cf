// Stands in for the shop's HTTP API: the request, reply, route and JSON plumbing of the stand-in server.
package com.raldeno.shopapi

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.Headers
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The API bases the app routes its requests to (its `ApiType`), each served under a path prefix of the one port. */
enum class ApiBase(val prefix: String) {
    DRAGON("/dragon/"),
    ECOMMERCE("/dragon/v0/api/"),
    CONTENT("/dragon/v0/content/"),
    MARKETING("/dragon/v0/marketing/"),
    ABTESTING("/dragon/v0/fabs/api/"),
    CMS("/dragon/v0/cms/"),
    AUTH("/auth/"),
    PAYMENT("/payment/"),
    LIVECHAT("/livechat/"),
    LOGGING("/logging/"),
    GM("/gm/"),
    DEBUG_TRACKING("/debug-tracking/"),
    /** Not one of the app's API bases: the email host of its email links (the app's email environment setting). */
    EMAIL("/email/"),
}

/** An error answer: the HTTP status and the error code the app maps to its exceptions. */
class ApiError(val status: Int, val code: String, message: String) : Exception(message)

/** One request as a handler sees it. */
class Call(
    val method: String,
    private val pathParams: Map<String, String>,
    private val queryParams: Map<String, String>,
    private val headers: Headers,
    val rawBody: ByteArray,
) {
    /** The user the request's token belongs to; set for routes that need a token. */
    lateinit var user: UserRecord

    val body: Any? by lazy { if (rawBody.isEmpty()) null else Json.parse(String(rawBody, Charsets.UTF_8)) }

    fun path(name: String): String = pathParams.getValue(name)

    /** A query value, or null when it is absent or empty. */
    fun query(name: String): String? = queryParams[name]?.takeIf { it.isNotEmpty() }

    fun queryList(name: String): List<String>? =
        query(name)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }

    fun header(name: String): String? = headers.getFirst(name)

    @Suppress("UNCHECKED_CAST")
    fun bodyMap(): Map<String, Any?> =
        body as? Map<String, Any?> ?: throw ApiError(400, "00000001", "A JSON object body is required")

    fun bodyList(): List<Any?> = body as? List<Any?> ?: throw ApiError(400, "00000001", "A JSON array body is required")
}

/** A handler's answer when it is not plain JSON with status 200. */
class Reply(val status: Int, val bytes: ByteArray = ByteArray(0), val contentType: String = "application/json")

/** A route: method + API base + path template with `{name}` segments, and its handler. */
class Route(
    val method: String,
    val base: ApiBase,
    template: String,
    /** Whether the request must carry the `Authorization` token of a known user. */
    val needsToken: Boolean,
    val handler: (Call) -> Any?,
) {
    private val segments = template.split('/')

    /** The path parameters when [path] fits this route's base and template, else null. */
    fun match(path: String): Map<String, String>? {
        if (!path.startsWith(base.prefix)) return null
        val parts = path.removePrefix(base.prefix).split('/')
        if (parts.size != segments.size) return null
        val params = HashMap<String, String>()
        for ((segment, part) in segments.zip(parts)) {
            when {
                segment.startsWith("{") -> params[segment.trim('{', '}')] = decode(part)
                segment != part -> return null
            }
        }
        return params
    }
}

fun decode(value: String): String = URLDecoder.decode(value, Charsets.UTF_8)

fun parseQuery(rawQuery: String?): Map<String, String> =
    rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val at = it.indexOf('=')
        if (at < 0) decode(it) to "" else decode(it.substring(0, at)) to decode(it.substring(at + 1))
    }

/** JSON as plain maps, lists, strings, numbers and booleans. */
object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)

    /** Whole numbers come back as Long, so that they are written again without a fraction. */
    fun parse(text: String): Any? = normalize(adapter.fromJson(text))

    fun write(value: Any?): String = adapter.toJson(value)

    private fun normalize(value: Any?): Any? = when (value) {
        is Double -> if (value == Math.rint(value) && Math.abs(value) < 1e15) value.toLong() else value
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { it.key as String to normalize(it.value) }
        is List<*> -> value.map(::normalize)
        else -> value
    }
}

fun errorJson(code: String, message: String) = listOf(mapOf("code" to code, "reason" to message, "Message" to message))

fun now(): String = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()

fun Map<String, Any?>.str(key: String): String? = this[key]?.toString()

/** A body field the request must carry. */
fun Map<String, Any?>.required(key: String): String =
    this[key]?.toString()?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "00000001", "$key is required")

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.maps(key: String): List<Map<String, Any?>> = this[key] as? List<Map<String, Any?>> ?: emptyList()
