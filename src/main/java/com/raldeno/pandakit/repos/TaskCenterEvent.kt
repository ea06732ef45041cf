/*
 * Listener contract that the event bus uses to announce a claimed task and its channel.
 */
package com.raldeno.pandakit.repos

interface TaskCenterEvent {
    fun onTaskClaimed(userTaskId: String, taskId: String, channel: GamificationChannel)
}
