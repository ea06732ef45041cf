package com.raldeno.appkit.common

import android.content.Context
import com.raldeno.appkit.store.KeyValueStore
import java.util.UUID

/**
 * Provide information to the core-module.
 */
interface AppConfigurable {
    /**
     * The application context.
     */
    val context: Context

    /**
     * The application name.
     * This value defaults to "Panda".
     * Override it with a different value if needed, app's name is recommended.
     */
    val appName: String
        get() = "Panda"

    /**
     * The application version.
     */
    val appVersion: String

    /**
     * The build type.
     * This value defaults to DEBUG.
     * Modify to appropriate value in the app.
     */
    val buildType: BuildType
        get() = BuildType.DEBUG

    /**
     * The base url of the shopping website.
     */
    val website: String
        get() = "https://www.shop.example"

    /**
     * The base website Affiliate ClientId to send to share links API.
     * This value defaults to "10197".
     * Override with a different value if the app has an affiliate clientId other than 10197.
     */
    val clientId: String
        get() = "10197"

    /**
     * The base url of the shopping website tenantId to send with http requests to identify the source.
     * This value defaults to "10000".
     * Override with a different value if the app has an affiliate tenantId other than 10000.
     */
    val tenantId: String
        get() = "10000"

    /**
     * The correlation id to use on http requests.
     * This value defaults to [installId].
     */
    val correlationId: String
        get() = installId

    /**
     * The unique device id.
     * This value defaults to a UUID generated and persisted in the device,
     * so on next app runs this id persists.
     * Override with a different value if you obtain a device ID from somewhere else.
     */
    val installId: String
        get() = KeyValueStore.installId ?: UUID.randomUUID().toString().also { KeyValueStore.installId = it }

    /**
     * The debug mode indicator.
     */
    val isDebug: Boolean
        get() = buildType == BuildType.DEBUG

    /**
     * The release candidate mode indicator.
     */
    val isRC: Boolean
        get() = buildType == BuildType.RC

    /**
     * The release mode indicator.
     */
    val isRelease: Boolean
        get() = buildType == BuildType.RELEASE

    /**
     * The user agent.
     * In general it is: "WebsiteBaseUrl/TenantId(Manufacturer, Model; Android Version; Scale/Display Density)".
     * Override with a different value to serve your needs, including not sending anything.
     */
    val userAgent: String
        get() = getUserAgentString()

    /**
     * Whether requests go to a mock server: the endpoint header is then stripped and no proxy is
     * used.
     */
    val mockServer: Boolean
        get() = false

    /**
     * Whether automation content descriptions are left off the views.
     */
    val isAutomationDisabled: Boolean
        get() = isRelease
}
