/*
 * A group of user tasks with a required id, where the name and the task list may be null.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskGroup(
    val id: String,
    val name: String?,
    val userTasks: List<UserTask>?,
)
