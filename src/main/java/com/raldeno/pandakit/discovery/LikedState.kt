/*
 * Liked flag and like count for one content item.
 */
package com.raldeno.pandakit.discovery

data class LikedState(
    val liked: Boolean,
    val likedCount: Int,
)
