/*
 * Banner tracking constants, exposed to Java through the TaskBannerAspectKt class.
 */
@file:JvmName("TaskBannerAspectKt")

package com.raldeno.pandakit.analytics

const val BANNER_MODULE_INDEX = 10001

const val ENGAGEMENT_BANNER = "Engagement Banner"
