package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

/**
 * Navigation parameter for the video player.
 *
 * @property videoUrl Url of the video to play.
 * @property shouldMute Whether the video is muted. Default is true.
 * @property destination Optional destination url.
 * @property pageContentDescription Optional content description of the page.
 */
@JsonClass(generateAdapter = true)
data class VideoPlayerParameter(
    val videoUrl: String,
    val shouldMute: Boolean = true,
    val destination: String? = null,
    val pageContentDescription: String? = null
) : Parameterized
