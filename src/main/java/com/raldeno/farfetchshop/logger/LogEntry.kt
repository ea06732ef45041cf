/*
 * Turns a LogEvent into a storable record that joins the event's level, message, tag, exception
 * and request details with app config, device build info and the current account. All fields,
 * including the nested Param, are filled when the object is constructed, so each entry holds the
 * state at the moment it was created. The source event is transient and is not written by the JSON
 * adapter, and its default lets LogEntry() be built with no arguments.
 */
package com.raldeno.farfetchshop.logger

import android.os.Build
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.LogEvent
import com.raldeno.appkit.logger.LogLevel
import com.raldeno.appkit.logger.stackTraceString
import com.raldeno.appkit.store.Storable
import com.raldeno.appkit.utils.isoDateString
import com.raldeno.appkit.utils.sha256
import com.raldeno.appservice.common.ExceptionProvider
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.utils.customerId
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime
import java.util.UUID

/**
 * Format of a log entry built from a [LogEvent].
 */

@JsonClass(generateAdapter = true)
data class LogEntry(@Transient val log: LogEvent = LogEvent(
    type = LogEvent.Type.NORMAL,
    level = LogLevel.DEBUG,
    message = "")) : Storable {

    /**
     * Nested payload of context values. Nullable fields stay null when the event or account has no
     * such value.
     */
    @JsonClass(generateAdapter = true)
    data class Param(
        val identifier: String,
        val loggerName: String,
        val type: String,
        val stackTrace: String?,
        val thread: String,
        val deviceOS: String,
        val deviceModel: String,
        val appVersion: String,
        val appBuild: String,
        @Json(name = "installID") val installId: String,
        val env: String,
        val user: String?,
        val uhash: String,
        val networkStatus: String?,
        val carrier: String,
        val url: String?,
        val endpoint: String?,
        val statusCode: String?,
        val errorCode: String?,
        val elapsed: Long?,
        var detail: String?)

    /**
     * A new random UUID is made for each instance. When reading JSON, the adapter replaces it with
     * the stored id if one is present.
     */
    var id: String = UUID.randomUUID().toString()
    var tenantId: String = appConfig.tenantId
    var clientId: String = appConfig.clientId
    /**
     * Taken from the event at construction time. Later changes to log do not update it.
     */
    var logLevel = log.level.stringValue
    var message: String = log.message
    /**
     * Set to the construction time, not the event's time. The adapter overwrites it with the
     * stored value when reading JSON.
     */
    var timestamp: String = DateTime.now().isoDateString
    /**
     * Has no initializer, so the init block below must assign it. That block runs after the
     * properties above it are set.
     */
    var params: Param

    /**
     * Reads accountRepo, Device and appConfig as they are at this moment. The adapter's LogEntry()
     * call therefore also runs these reads, even though it then replaces every field.
     */
    init {
        params = Param(
            identifier = appConfig.context.packageName,
            loggerName = log.tag,
            type = log.type.rawValue,
            stackTrace = log.exception?.stackTraceString
                ?: log.stackTrace,
            thread = "${log.threadId}${log.threadName}",
            deviceOS = "${"Android"} ${Build.VERSION.RELEASE}",
            deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}".replace(
                "(\r\n|\n\r|\r|\n|\t|\uFEFF)".toRegex(),
                ""), // remove invisible character \uFEFF (BOM char)
            appVersion = appConfig.appVersion,
            appBuild = "3555",
            installId = appConfig.installId,
            env = if (appConfig.isDebug) "debug" else "release",
            user = accountRepo.user?.customerId,
            // uhash = sha256 of the user's info with a salt appended
            uhash = accountRepo.user?.toBeHashedInfo?.let { (it + "SALT_PLACEHOLDER").sha256 } ?: "",
            networkStatus = Device.networkType?.name,
            carrier = Device.carrierName,
            url = log.urlString,
            endpoint = log.endpoint ?: log.urlString?.split("?")?.firstOrNull(),
            statusCode = log.statusCode,
            errorCode = (log.exception as? ExceptionProvider<*>)?.errorCode,
            elapsed = log.elapsed,
            detail = log.detail
        )
    }
}
