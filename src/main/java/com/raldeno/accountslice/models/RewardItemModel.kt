/*
 * One reward entry, with its position in a flattened list and an optional size.
 */
package com.raldeno.accountslice.models

data class RewardItemModel(
    val title: String?,
    val link: String? = null,
    val image: Any? = null,
    val isVideo: Boolean = false,
    val size: Pair<Int?, Int?> = Pair(null, 34),
    val flatIndex: Int,
)
