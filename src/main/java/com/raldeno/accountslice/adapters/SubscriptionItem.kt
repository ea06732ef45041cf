/*
 * Describes one subscription list row; only TOPIC rows read topic.
 */
package com.raldeno.accountslice.adapters

import com.raldeno.pandakit.repos.SubscriptionType

data class SubscriptionItem(
    val itemType: CellType,
    val topic: SubscriptionType? = null
) {
    enum class CellType {
        TOPIC,
        TOGGLE
    }
}
