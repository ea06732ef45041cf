package com.raldeno.farfetchshop.app

import com.akamai.botman.CYFMonitor
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.AUTH_BASE_URL
import com.raldeno.appservice.common.GM_BASE_URL
import com.raldeno.appservice.common.LIVECHAT_BASE_URL
import com.raldeno.appservice.common.LOGGING_BASE_URL
import com.raldeno.appservice.common.ServiceConfigurable
import com.raldeno.appservice.common.dragonEnvironment
import com.raldeno.appservice.common.enableMockServer
import java.net.URI

class AppServiceConfiguration : ServiceConfigurable {

    /**
     * The sensor data is read anew on every call and nothing is cached here.
     */
    override val akamaiSensorData: String
        get() = CYFMonitor.getSensorData()

    // With the mock server setting on, every API is served by the mock server of the DRAGON
    // environment setting, each under its own path beside DRAGON's.
    override val authBaseUrl: String
        get() = mockServerUrl("auth/") ?: AUTH_BASE_URL

    override val loggingBaseUrl: String
        get() = mockServerUrl("logging/") ?: LOGGING_BASE_URL

    override val liveChatBaseUrl: String
        get() = mockServerUrl("livechat/") ?: LIVECHAT_BASE_URL

    override val gmBaseUrl: String
        get() = mockServerUrl("gm/") ?: GM_BASE_URL

    private fun mockServerUrl(path: String): String? = KeyValueStore.dragonEnvironment
        ?.takeIf { KeyValueStore.enableMockServer == true }
        ?.let { URI(it).resolve("../$path").toString() }
}
