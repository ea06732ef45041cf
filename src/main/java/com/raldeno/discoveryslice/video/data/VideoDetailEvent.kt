/*
 * Callbacks the video detail page raises for back presses, like taps or double taps, video taps
 * and detail opening.
 */
package com.raldeno.discoveryslice.video.data

import com.raldeno.discoveryslice.common.STLSource
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData

/**
 * Events of the video detail page.
 */
interface VideoDetailEvent {
  fun onBackPressed()

  fun onLikeClick(reactionData: DiscoveryReactionData, doubleClick: Boolean = false)

  fun onVideoClick()

  fun onDetailOpened(source: STLSource)
}
