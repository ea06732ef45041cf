/*
 * Builds and holds the app's single Retrofit client, the shared repositories and the Moshi
 * instance used for JSON conversion. `setup` must run first: it stores the service config, has
 * `initialize` build the HTTP client, then creates the repositories. Every outgoing request passes
 * through one interceptor. It adds locale and request-id headers and moves the URL to the base
 * chosen by the `X-Api-Type` header. It then sets per-type timeouts, attaches debug and
 * authorization headers, and records the server clock from the response. The top-level properties
 * at the end are shortcuts to the singleton's fields.
 */
package com.raldeno.appservice.common

import android.os.Build
import android.provider.Settings
import com.raldeno.appkit.common.HttpClient
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.isUnitTest
import com.raldeno.appkit.common.moshi as appKitMoshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.auth.AuthRepository
import com.raldeno.appservice.auth.AuthToken
import com.raldeno.appservice.bag.BagRepository
import com.raldeno.appservice.content.BWBoolean
import com.raldeno.appservice.content.BWColor
import com.raldeno.appservice.content.BWComponent
import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWDate
import com.raldeno.appservice.content.BWHtml
import com.raldeno.appservice.content.BWImage
import com.raldeno.appservice.content.BWLink
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.BWNumber
import com.raldeno.appservice.content.BWString
import com.raldeno.appservice.content.BWVideo
import com.raldeno.appservice.jurisdiction.JurisdictionRepository
import com.raldeno.appservice.models.GenderTypeAdapter
import com.raldeno.appservice.models.PriceTypeAdapter
import com.raldeno.appservice.models.RichTextStringAdapter
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.appservice.wishlist.WishListRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {
    /**
     * Set after every response from its `Date` header, in whole seconds; the millisecond value is
     * divided by 1000 and truncated, so 12345678 ms becomes 12345. It is null when the header is
     * missing or cannot be parsed.
     */
    var serverTimeSecond: Long? = null
        private set
    var defaultTimeout: Int? = null
    /**
     * Assigned only in `initialize`; reading it earlier throws
     * `UninitializedPropertyAccessException`, and the interceptor itself reads its base URL on
     * every request.
     */
    lateinit var retrofit: Retrofit
        private set
    lateinit var authRepo: AuthRepository
        private set
    lateinit var accountRepo: AccountRepository
        private set
    lateinit var bagRepo: BagRepository
        private set
    lateinit var wishListRepo: WishListRepository
        private set
    lateinit var jurisdiction: JurisdictionRepository
        private set
    lateinit var serviceConfig: ServiceConfigurable
        private set

    val apiKey: String
        get() = serviceConfig.apiKey

    val authClientId: String
        get() = serviceConfig.apiClientId

    // Debug settings override the configured environment
    val dragonEnvironment: String
        get() = KeyValueStore.dragonEnvironment ?: serviceConfig.dragonBaseUrl

    val environmentName: String
        get() = serviceConfig.environmentName

    val loginClientId: String
        get() = serviceConfig.loginClientId

    val merchantId: String
        get() = serviceConfig.merchantId

    /**
     * A non-null stored value takes precedence over the configured payment base URL.
     */
    val paymentEnvironment: String
        get() = KeyValueStore.paymentEnvironment ?: serviceConfig.paymentBaseUrl

    /**
     * `serviceConfig` is stored first because the getters above read it. The client is built
     * before the repositories, and calling this again replaces both.
     */
    fun setup(serviceConfig: ServiceConfigurable, clientConfig: HttpClientConfig? = null) {
        this.serviceConfig = serviceConfig
        initialize(clientConfig)
        authRepo = AuthRepository()
        accountRepo = AccountRepository()
        bagRepo = BagRepository()
        wishListRepo = WishListRepository()
        jurisdiction = JurisdictionRepository()
    }

    /**
     * Each `BWComponent` subtype is chosen by the JSON `type` field. Labels are lowercased with
     * `Locale.ROOT` so that, for example, "LINK" always becomes "link" whatever the device locale
     * is.
     */
    val moshi: Moshi =
        appKitMoshi.newBuilder()
            .add(GenderTypeAdapter())
            .add(PriceTypeAdapter())
            .add(RichTextStringAdapter())
            .add(PolymorphicJsonAdapterFactory.of(BWComponent::class.java, "type")
                .withSubtype(BWString::class.java, "TEXT".lowercase(Locale.ROOT))
                .withSubtype(BWBoolean::class.java, "BOOL".lowercase(Locale.ROOT))
                .withSubtype(BWHtml::class.java, "HTML".lowercase(Locale.ROOT))
                .withSubtype(BWNumber::class.java, "NUMBER".lowercase(Locale.ROOT))
                .withSubtype(BWList::class.java, "LIST".lowercase(Locale.ROOT))
                .withSubtype(BWDate::class.java, "DATE".lowercase(Locale.ROOT))
                .withSubtype(BWColor::class.java, "COLOR".lowercase(Locale.ROOT))
                .withSubtype(BWLink::class.java, "LINK".lowercase(Locale.ROOT))
                .withSubtype(BWImage::class.java, "IMAGE".lowercase(Locale.ROOT))
                .withSubtype(BWVideo::class.java, "VIDEO".lowercase(Locale.ROOT))
                .withSubtype(BWCustom::class.java, "CUSTOM".lowercase(Locale.ROOT)))
            .add(FallbackNullEnum.adapterFactory)
            .build()

    /**
     * Matches only when the whole URL string ends with the revocation path, so a query string
     * after it does not match.
     */
    fun Request.isTokenRevoking(): Boolean {
        return url.toString().endsWith("v1/identities/revocation")
    }

    /**
     * Sends the type and token separated by a space, for example a type of "Bearer" and token
     * "abc" give "Bearer abc".
     */
    fun addAuthorization(rqBuilder: Request.Builder, token: AuthToken) {
        rqBuilder.header("Authorization", "${token.tokenTypeNonNull} ${token.accessTokenNonNull}")
    }

    fun initialize(config: HttpClientConfig? = null) {
        val client = HttpClient.builder
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    var url = request.url.toString()

                    val newRequestBuilder = request
                        .newBuilder()
                        .header("FF-Country", jurisdiction.countryCode)
                        .header("FF-Currency", jurisdiction.currencyCode)
                        .header("Accept-Language", jurisdiction.languageTag)
                        .header("X-SUMMER-RequestId", UUID.randomUUID().toString())

                    // Update url to dragon by default
                    var apiType: ApiType = ApiType.DRAGON
                    // If Retrofit's base URL differs from the current DRAGON base, its prefix in
                    // the URL is replaced so the request goes to the DRAGON base. The
                    // type-specific swap below depends on this, since it replaces the DRAGON
                    // prefix.
                    if (!retrofit.baseUrl().toString().equals(apiType.baseUrl, ignoreCase = true)) {
                        url = url.replace(retrofit.baseUrl().toString(), apiType.baseUrl, ignoreCase = true)
                        newRequestBuilder.url(url)
                    }

                    // Check header X-Api-Type and update url
                    val reqApiType = request.headers.get("X-Api-Type")
                    // `API_TYPE_PAYMENT`, for example, puts "PAYMENT" in this header, and the
                    // DRAGON prefix is then swapped for that type's base URL. The header is
                    // removed so the server never receives it.
                    var newChain = chain
                    if (reqApiType != null) {
                        apiType = ApiType.fromValue(reqApiType)
                        url = url.replace(ApiType.DRAGON.baseUrl, apiType.baseUrl, ignoreCase = true)
                        newRequestBuilder.url(url)
                        newRequestBuilder.removeHeader("X-Api-Type")
                        newChain = chain.withTimeouts(apiType.timeout) ?: chain.withTimeouts(ApiType.DRAGON.timeout)
                    } else {
                        // Without the header, the DRAGON timeout in seconds applies to connect,
                        // read and write.
                        newChain = chain.withTimeouts(apiType.timeout)
                    }

                    // Update headers
                    if (KeyValueStore.enableMockServer == true) {
                        // A null test case id is sent as the text "null"; `addHeader` appends, so
                        // an existing value is kept alongside.
                        newRequestBuilder.addHeader("X-TestCaseId", KeyValueStore.testCaseId.toString())
                    }
                    if (!appConfig.isRelease) {
                        // Only non-release builds send the device id and name, and only when the
                        // id is not blank.
                        val androidId = Settings.Secure.getString(appConfig.context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
                        if (androidId.isNotBlank()) {
                            newRequestBuilder.addHeader("X-Panda-Test-Id", androidId)
                            newRequestBuilder.addHeader("X-Panda-Test-Device-Name", "${Build.MANUFACTURER} ${Build.MODEL}")
                        }
                    }

                    // Update authorization
                    val skipAuth = request.headers.get("X-Skip-Auth")?.toBoolean() ?: false
                    // The header skips authorization only when its value is "true" in any case.
                    // Any other value, or no header, means the token is attached. The header
                    // itself stays on the request.
                    if (!skipAuth) {
                        // A revocation request uses whatever token is stored, without refreshing
                        // it, and goes out without authorization if there is none.
                        if (request.isTokenRevoking()) {
                            authRepo.token?.let {
                                addAuthorization(newRequestBuilder, it)
                            }
                        } else {
                            // Blocks the OkHttp thread until the token request completes; its
                            // callback writes the header into the builder before the request is
                            // built.
                            runBlocking {
                                try {
                                    authRepo.enqueueTokenRequest {
                                        addAuthorization(newRequestBuilder, it)
                                    }
                                } catch (e: Exception) {
                                    Logger.error("Refresh token error with url : $url", e)
                                    when (e) {
                                        is IOException -> {
                                            // Network failures are rethrown unchanged so the
                                            // caller sees an I/O error; every other failure is
                                            // reported as a token verification failure.
                                            throw e
                                        }

                                        else -> {
                                            throw AuthException.TokenVerifyFailed
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Run the request
                    val response = newChain.proceed(newRequestBuilder.build())
                    serverTimeSecond = response.headers.getDate("Date")?.let {
                        it.time / 1000
                    }
                    return response
                }
        })
        // The configured interceptors are appended after the one above, so they run after it and
        // see the rewritten request; none are added under unit tests.
        if (!isUnitTest()) {
            config?.eventListenerFactory?.let { client.eventListenerFactory(it) }
            config?.interceptors?.let { client.interceptors().addAll(it) }
            config?.networkInterceptors?.let { client.networkInterceptors().addAll(it) }
        }
        // The base URL is the DRAGON one, which the interceptor compares against on each request;
        // the Moshi converter is lenient.
        retrofit = Retrofit.Builder()
            .baseUrl(ApiType.DRAGON.baseUrl)
            .client(client.build())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .build();
    }

    /**
     * Clears the token, then creates a guest account, in that order. The calling thread blocks
     * until both finish, and any failure is logged and swallowed.
     */
    fun resetBaseUrl() {
        runBlocking {
            try {
                authRepo.clearToken()
                accountRepo.createGuest()
            } catch (e: Exception) {
                Logger.error("Reset guest error", e)
            }
        }
    }

    /**
     * Applies the same number of seconds to all three timeouts.
     */
    fun Interceptor.Chain.withTimeouts(timeout: Int): Interceptor.Chain {
        return withConnectTimeout(timeout, TimeUnit.SECONDS)
            .withReadTimeout(timeout, TimeUnit.SECONDS)
            .withWriteTimeout(timeout, TimeUnit.SECONDS)
    }

}

/**
 * These shortcuts throw until `setup` has run.
 */
val bwSpaceCode: String get() = ApiClient.serviceConfig.bwSpaceCode
val jurisdiction: JurisdictionRepository get() = ApiClient.jurisdiction
val accountRepo: AccountRepository get() = ApiClient.accountRepo

/**
 * Header names matching the literals the interceptor reads and writes.
 */
const val HEADER_API_TYPE = "X-Api-Type"
const val HEADER_SUMMER_REQUEST_ID = "X-SUMMER-RequestId"
const val HEADER_LAST_MODIFIED = "If-Modified-Since"
const val HEADER_PANDA_TEST_ID = "X-Panda-Test-Id"
const val HEADER_PANDA_TEST_DEVICE_NAME = "X-Panda-Test-Device-Name"
const val HEADER_AUTHORIZATION = "Authorization"
const val HEADER_SKIP_AUTH = "X-Skip-Auth"

const val HEADER_TEST_CASE_ID = "X-TestCaseId"

const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
const val HEADER_FF_CURRENCY = "FF-Currency"
const val HEADER_FF_COUNTRY = "FF-Country"

// Header lines selecting the API type of a request
const val API_TYPE_ECOMMERCE = "X-Api-Type: ECOMMERCE"
const val API_TYPE_CONTENT = "X-Api-Type: CONTENT"
const val API_TYPE_MARKETING = "X-Api-Type: MARKETING"
const val API_TYPE_ABTESTING = "X-Api-Type: ABTESTING"
const val API_TYPE_PAYMENT = "X-Api-Type: PAYMENT"
const val API_TYPE_LIVECHAT = "X-Api-Type: LIVECHAT"
const val API_TYPE_LOGGING = "X-Api-Type: LOGGING"
const val API_TYPE_AUTH = "X-Api-Type: AUTH"
const val API_TYPE_CMS = "X-Api-Type: CMS"
const val API_TYPE_GM = "X-Api-Type: GM"
const val API_TYPE_DEBUG_TRACKING = "X-Api-Type: DEBUG_TRACKING"

/**
 * Uses the stored custom id only when customization is enabled; otherwise the configured client id
 * is used.
 */
val apiClientId
    get() = if (isApiClientCustomizationEnabled) customApiClient.orEmpty() else ApiClient.serviceConfig.apiClientId

/**
 * Read once, on first access; later changes in the store are not seen by this process.
 */
val customApiClient: String? by lazy {
    KeyValueStore.customizeApiClient
}

/**
 * Also cached on first access. It is true only when the flag is set and the custom id is
 * non-blank, so `apiClientId` never falls back to an empty string through this path.
 */
val isApiClientCustomizationEnabled: Boolean by lazy {
    KeyValueStore.enableApiClientCustomization == true && !customApiClient.isNullOrBlank()
}

val authRepo: AuthRepository
    get() = ApiClient.authRepo

val bagRepo: BagRepository
    get() = ApiClient.bagRepo

val wishListRepo: WishListRepository
    get() = ApiClient.wishListRepo

val moshi
    get() = ApiClient.moshi
