/*
 * Carries an item's like state, count, title, source type and cover URL together.
 */
package com.raldeno.discoveryslice.common.data

data class DiscoveryReactionData(
    val code: String,
    val isLiked: Boolean,
    val count: Int,
    val title: String,
    val sourceType: DiscoverySourceType,
    val coverUrl: String
)
