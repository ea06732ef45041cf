/*
 * Lists the gamification channels, and each one carries a display label string.
 */
package com.raldeno.pandakit.repos

enum class GamificationChannel(val label: String) {
    TASK_CENTER("Task Center"),
    GIFT_WITH_PURCHASE("Gift With Purchase"),
    VIRTUAL("Virtual"),
    SHOPPING_BAG("Shopping Bag"),
    PDP("PDP"),
}
