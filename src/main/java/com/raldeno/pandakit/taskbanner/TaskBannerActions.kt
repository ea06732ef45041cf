package com.raldeno.pandakit.taskbanner

import com.raldeno.pandakit.repos.GamificationChannel

/**
 * Actions of the gamification task banner
 *
 */
interface TaskBannerActions {

    /**
     * The channel is passed with the task so one handler can serve several channels.
     */
    fun onTaskClick(taskUiState: TaskUiState, channel: GamificationChannel)

    fun onBannerAction(bannerUiState: BannerUiState)
}
