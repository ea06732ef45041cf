package com.raldeno.appkit.common

import android.annotation.SuppressLint
import android.os.Build
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import java.util.Locale

/**
 * The unique device ID allowing the correlation of usage data.
 */
internal var KeyValueStore.installId: String? by KeyValueStoreDelegate()

/**
 * Value naming the DEBUG build type.
 */
private const val C_DEBUG = "debug"

/**
 * Value naming the RC build type.
 */
private const val C_RC = "releasecandidate"

/**
 * Value naming the RELEASE build type.
 */
private const val C_RELEASE = "release"

/**
 * The user agent.
 * In general it is: "WebsiteBaseUrl/TenantId(Manufacturer, Model; Android Version; Scale/Display Density)".
 */
internal fun getUserAgentString(): String {
    // Line breaks, tabs and the byte-order mark are removed so the device name cannot split or
    // corrupt the single-line header value.
    @SuppressLint("DefaultLocale")
    val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}".replace(Regex("(\r\n|\n\r|\r|\n|\t|\uFEFF)"), "")
    val displayDensity = appConfig.context.resources.displayMetrics.density
    // Locale.US fixes the decimal separator, so a density of 3.0 always prints as "Scale/3.00".
    return String.format(
        Locale.US, "%1\$s/%2\$s (%3\$s; Android %4\$s; Scale/%5\$.2f)", appConfig.website, appConfig.tenantId,
        deviceName, Build.VERSION.RELEASE, displayDensity
    )
}
