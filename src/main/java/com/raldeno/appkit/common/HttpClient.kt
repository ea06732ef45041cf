/*
 * Builds one shared OkHttp configuration. Its first interceptor adds a User-Agent, refuses
 * requests when the device reports no network, times each call and logs it through Logger. In
 * debug builds with the monitor flag on, it also hands a NetworkRecord to every registered
 * observer. The text helpers at the bottom turn headers and bodies into log detail, each body
 * capped at DETAIL_MAX_SIZE.
 */
package com.raldeno.appkit.common

import android.net.Uri
import com.raldeno.appkit.logger.LogEvent
import com.raldeno.appkit.logger.LogLevel
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.utils.NoInternetException
import java.net.Proxy
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.min
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import okio.GzipSource
import okio.buffer

/**
 * Cap on captured body text: 1 * 1024 * 1024 = 1,048,576 bytes.
 */
private const val DETAIL_MAX_SIZE = 1 * 1024 * 1024.toLong()
internal const val HEADER_USER_AGENT = "User-Agent"
/**
 * Request header holding the endpoint path, whose {…} placeholders logNetwork turns into *.
 */
internal const val HEADER_API_ENDPOINT = "X-Api-Endpoint"

object HttpClient {

    /**
     * Copy-on-write set: an observer added twice is kept once, and dispatch iterates a snapshot,
     * so adding or removing observers inside a callback does not affect the current pass.
     */
    internal val networkRecordObservers: MutableSet<NetworkRecordObserver> = CopyOnWriteArraySet()

    /**
     * Lazy, so the interceptors and the proxy choice are fixed from appConfig at first access.
     * Interceptors run in the order added, so the logging interceptor below already sees the
     * User-Agent header.
     */
    val builder: OkHttpClient.Builder by lazy {
        OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {

                override fun intercept(chain: Interceptor.Chain): Response {

                    var request = chain.request().newBuilder()
                        .addHeader(HEADER_USER_AGENT, appConfig.userAgent)
                        .build()

                    val method = request.method
                    var endpoint: String? = request.headers[HEADER_API_ENDPOINT]
                    if (endpoint != null && appConfig.mockServer) {
                        // Strip the endpoint header before sending to a mock server; it is still used for logging.
                        request = request.newBuilder()
                            .removeHeader(HEADER_API_ENDPOINT)
                            .build()
                    }

                    // A null and a NONE network type both count as offline; the failure is logged
                    // at INFO with no elapsed time, and chain.proceed is never reached.
                    if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                        // Fail fast without a network connection.
                        val exception = NoInternetException()
                        logNetwork(level = LogLevel.INFO, message = exception.message, exception = exception, endpoint = endpoint, elapsed = null)
                        throw exception
                    }

                    val startTime = System.currentTimeMillis()

                    val response = chain.proceed(request)

                    // Wall-clock time around proceed, covering later interceptors and the network
                    // exchange; endTime below is rebuilt as startTime + elapsed.
                    val elapsed = System.currentTimeMillis() - startTime

                    val (logLevel, message) = if (response.isSuccessful) {
                        LogLevel.INFO to "Http request success."
                    } else {
                        LogLevel.ERROR to "Http request failure."
                    }

                    logNetwork(level = logLevel, message = message, response = response, endpoint = endpoint, elapsed = elapsed)

                    // The flag is nullable, so only an explicit true enables records.
                    if (appConfig.isDebug && KeyValueStore.enableNetworkMonitor == true) {

                        val networkRecord = NetworkRecord(
                            method = method,
                            url = request.url.toString(),
                            endpoint = endpoint,
                            startTime = startTime,
                            requestText = getRequestText(request),
                            endTime = startTime + elapsed,
                            headers = getPretty(request.headers),
                            statusCode = response.code,
                            response = getResponseText(response))

                        for(observer in networkRecordObservers) {
                            observer.onReceiveRecord(networkRecord)
                        }
                    }

                    return response
                }
            })
            .addInterceptor(HttpLoggingInterceptor().apply {
                level = if (appConfig.isDebug)
                    HttpLoggingInterceptor.Level.HEADERS
                else
                    HttpLoggingInterceptor.Level.NONE
            })
            .run {
                // Against a mock server any system proxy is bypassed; otherwise the builder passes
                // through unchanged.
                if (appConfig.mockServer) {
                    proxy(Proxy.NO_PROXY)
                } else {
                    this
                }
            }
    }

    /**
     * Detail text comes only from a response, so a failure without one logs just the message and
     * exception. An OutOfMemoryError while building the detail turns it into null instead of
     * failing the log call.
     */
    fun logNetwork(
        level: LogLevel,
        message: String?,
        elapsed: Long? = null,
        endpoint: String? = null,
        response: Response? = null,
        exception: Exception? = null
    ) = Logger.log(
        level = level,
        message = { message.orEmpty() },
        detail = {
            try {
                response?.let { getDetail(it) }
            } catch (oom: OutOfMemoryError) {
                null
            }
        },
        exception = exception,
        type = LogEvent.Type.NETWORK,
        elapsed = elapsed,
        modify = {
            val logEvent = this
            response?.let {
                logEvent.urlString = it.request.url.toString()
                logEvent.statusCode = it.code.toString()
                // Build full endpoint url based on path parameters values and original url
                logEvent.endpoint = endpoint
                    ?.replace("\\{[^\\}]*\\}".toRegex(), "*")
                    ?.let { newEndpoint ->

                        val originalPathSegments = Uri.parse(logEvent.urlString).pathSegments
                        val newEndpointPathSegments = Uri.parse(newEndpoint).pathSegments
                        val originalPathIndex = originalPathSegments.indexOf(newEndpointPathSegments.first())

                        val originalUrl = it.request.url
                        val urlBuilder = HttpUrl.Builder()
                            .scheme(originalUrl.scheme)
                            .host(originalUrl.host)
                            .port(originalUrl.port)

                        originalPathSegments.subList(0, originalPathIndex.coerceAtLeast(0)).plus(newEndpointPathSegments)
                            .forEach { segment -> urlBuilder.addPathSegment(segment) }

                        urlBuilder.build().toString()
                    }
            }
        }
    )
}

private fun getDetail(response: Response): String =
    getDetail(response.request) +
            "${response.protocol} ${response.code} ${response.message} \n" +
            "${getPretty(response.headers)}" + "${getResponseText(response)}" + "\n"

private fun getDetail(it: Request) = "${it.method} ${it.url} \n" +
        "${getPretty(it.headers)}" + "${getRequestText(it)}" + "\n"

/**
 * Each header becomes one "name: value" line; a repeated name gives repeated lines.
 */
internal fun getPretty(headers: Headers): String {
    var result = ""
    headers.forEach {
        result += "${it.first}: ${it.second}\n"
    }
    return result
}

internal fun getRequestText(request: Request): String {

    // The whole body is written into an in-memory buffer, then at most DETAIL_MAX_SIZE bytes are
    // read as UTF-8. No body, or any exception, gives an empty string.
    return request.body?.let { okHttpRequestBody ->
        Buffer().let { buffer ->
            runCatching {
                okHttpRequestBody.writeTo(buffer)

                buffer.readUtf8(min(buffer.size, DETAIL_MAX_SIZE))
            }.getOrNull()
        }
    } ?: ""
}


internal fun getResponseText(response: Response): String {

    return runCatching {

        // peekBody copies up to DETAIL_MAX_SIZE bytes without consuming the real body, so the
        // caller can still read the response afterwards.
        val responseBody = response.peekBody(DETAIL_MAX_SIZE)

        // A Content-Encoding containing gzip, in any case, triggers decompression of the peeked
        // bytes; a truncated gzip stream or any other error yields an empty string.
        val isGzip = response.header("Content-Encoding")?.lowercase(Locale.ROOT)?.contains("gzip") == true

        if (isGzip) {
            GzipSource(responseBody.source()).buffer().readUtf8()
        } else {
            responseBody.string()
        }
    }.getOrDefault("")
}
