/*
 * Describes a task with its requirements, its rewards, its claim timing and a status. Moshi reads
 * the status from the strings "Enable", "Suspend" and "Disable".
 */
package com.raldeno.appservice.taskcenter.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Task(
    val id: String,
    val title: String?,
    val description: String?,
    val claimableCalendar: Calendar?,
    val remainSeconds: Long?,
    val requirements: List<Requirement>?,
    val rewards: List<Reward>?,
    val status: Status?
) {
    @FallbackNullEnum
    enum class Status {
        @Json(name = "Enable")
        ENABLE,
        @Json(name = "Suspend")
        SUSPEND,
        @Json(name = "Disable")
        DISABLE
    }
}
