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
    var serverTimeSecond: Long? = null
        private set
    var defaultTimeout: Int? = null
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
        get() = serviceConfig.authClientId

    // Debug settings override the configured environment
    val dragonEnvironment: String
        get() = KeyValueStore.dragonEnvironment ?: serviceConfig.dragonEnvironment

    val environmentName: String
        get() = serviceConfig.environmentName

    val loginClientId: String
        get() = serviceConfig.loginClientId

    val merchantId: String
        get() = serviceConfig.merchantId

    /**
     * A stored debug value takes priority over the configured one.
     */
    val paymentEnvironment: String
        get() = KeyValueStore.paymentEnvironment ?: serviceConfig.paymentEnvironment

    /**
     * The interceptor reads jurisdiction and authRepo only when a request runs. No request may be
     * sent before setup returns.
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
     * Components are picked by their lowercase "type" field, so "text" maps to BWString.
     * Locale.ROOT keeps the labels stable on devices with a Turkish locale. A label that is not
     * registered makes Moshi throw.
     */
    val moshi: Moshi =
        appKitMoshi.newBuilder()
            .b(GenderTypeAdapter())
            .b(PriceTypeAdapter())
            .b(RichTextStringAdapter())
            .a(PolymorphicJsonAdapterFactory.of(BWComponent::class.java, "type")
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
            .a(FallbackNullEnum.creator)
            .build()

    fun Request.isTokenRevoking(): Boolean {
        // This is a plain suffix match on the full url, so a query string after the path stops it
        // matching.
        return url.toString().endsWith("v1/identities/revocation")
    }

    fun addAuthorization(rqBuilder: Request.Builder, token: AuthToken) {
        rqBuilder.i("Authorization", "${token.tokenTypeNonNull} ${token.accessTokenNonNull}")
    }

    fun initialize(config: HttpClientConfig? = null) {
        val client = HttpClient.builder
            .a(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    var url = request.url.toString()

                    val newRequestBuilder = request
                        .newBuilder()
                        .i("FF-Country", jurisdiction.countryCode)
                        .i("FF-Currency", jurisdiction.currencyCode)
                        .i("Accept-Language", jurisdiction.languageTag)
                        .i("X-SUMMER-RequestId", UUID.randomUUID().toString())

                    // Update url to dragon by default
                    var apiType: ApiType = ApiType.DRAGON
                    // The url is moved onto the DRAGON base only when retrofit's base differs,
                    // compared ignoring case.
                    if (!retrofit.baseUrl().toString().equals(apiType.baseUrl, ignoreCase = true)) {
                        url = url.replace(retrofit.baseUrl().toString(), apiType.baseUrl, ignoreCase = true)
                        newRequestBuilder.u(url)
                    }

                    // Check header X-Api-Type and update url
                    val reqApiType = request.headers.get("X-Api-Type")
                    var newChain = chain
                    if (reqApiType != null) {
                        apiType = ApiType.fromValue(reqApiType)
                        // This assumes the url already starts with the DRAGON base from the step
                        // above; the header's api type then swaps in its own base url and timeout.
                        url = url.replace(ApiType.DRAGON.baseUrl, apiType.baseUrl, ignoreCase = true)
                        newRequestBuilder.u(url)
                        newRequestBuilder.n("X-Api-Type")
                        newChain = chain.withTimeouts(apiType.timeout) ?: chain.withTimeouts(ApiType.DRAGON.timeout)
                    } else {
                        newChain = chain.withTimeouts(apiType.timeout)
                    }

                    // Update headers
                    if (KeyValueStore.enableMockServer == true) {
                        newRequestBuilder.a("X-TestCaseId", KeyValueStore.testCaseId.toString())
                    }
                    // Non-release builds tag requests with the device id and model. A blank
                    // ANDROID_ID leaves both headers out.
                    if (!appConfig.isRelease) {
                        val androidId = Settings.Secure.getString(appConfig.application.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
                        if (androidId.isNotBlank()) {
                            newRequestBuilder.a("X-Panda-Test-Id", androidId)
                            newRequestBuilder.a("X-Panda-Test-Device-Name", "${Build.MANUFACTURER} ${Build.MODEL}")
                        }
                    }

                    // Update authorization
                    val skipAuth = request.headers.get("X-Skip-Auth")?.toBoolean() ?: false
                    if (!skipAuth) {
                        // A revocation request takes the current token as it is and never queues a
                        // token request. With no token, it goes out without Authorization.
                        if (request.isTokenRevoking()) {
                            authRepo.token?.let {
                                addAuthorization(newRequestBuilder, it)
                            }
                        } else {
                            // runBlocking holds this OkHttp thread until a token is delivered.
                            // IOExceptions are rethrown as they are, so OkHttp reports a network
                            // failure; every other error becomes AuthException.TokenVerifyFailed.
                            runBlocking {
                                try {
                                    authRepo.enqueueTokenRequest {
                                        addAuthorization(newRequestBuilder, it)
                                    }
                                } catch (e: Exception) {
                                    Logger.error("Refresh token error with url : $url", e)
                                    when (e) {
                                        is IOException -> {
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
                    // This is rewritten after every response. For example, a Date of 12_345_678 ms
                    // gives 12_345 s. A missing or unparsable Date sets it back to null.
                    serverTimeSecond = response.x().getDate("Date")?.let {
                        it.time / 1000
                    }
                    return response
                }
        })
        // Extra listeners and interceptors are left out under unit tests.
        if (!isUnitTest()) {
            config?.eventListenerFactory?.let { client.eventListenerFactory(it) }
            config?.interceptors?.let { client.L().addAll(it) }
            config?.networkInterceptors?.let { client.M().addAll(it) }
        }
        // Each call replaces retrofit, and the interceptor reads the new base url on its next
        // request.
        retrofit = Retrofit.Builder()
            .baseUrl(ApiType.DRAGON.baseUrl)
            .client(client.build())
            .addConverterFactory(MoshiConverterFactory.create(moshi).d())
            .build();
    }

    /**
     * This blocks the caller while it clears the token and then creates a guest. Any failure is
     * logged and swallowed.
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
     * The same timeout value is applied in seconds to each of the three chained settings.
     */
    fun Interceptor.Chain.withTimeouts(timeout: Int): Interceptor.Chain {
        return a(timeout, TimeUnit.SECONDS)
            .e(timeout, TimeUnit.SECONDS)
            .c(timeout, TimeUnit.SECONDS)
    }

}
