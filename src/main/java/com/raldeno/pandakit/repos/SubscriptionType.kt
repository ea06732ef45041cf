/*
 * Enumerates subscription topics, each holding a display or key string as typeId, and groups them
 * in the companion into topic arrays for newsletters, automatic updates, logged-in users, guests,
 * SMS and in-app use.
 */
package com.raldeno.pandakit.repos

enum class SubscriptionType(val typeId: String) {
    // Newsletter
    STYLES_UPDATES("Styles Updates"),
    EXCLUSIVE_INVITATIONS_AND_OFFERS("Exclusive Invitations and Offers"),
    EDITORIAL_ROUNDUP("Editorial Roundup"),
    RALDENO_ACCESS_UPDATES("Raldeno Access Updates"),

    // Automatic updates
    NEW_UPDATES("NewUpdates"),
    STOCK_UPDATES("StockUpdates"),

    BACK_IN_STOCK("BackInStock"),
    ORDER_UPDATES("OrderUpdates"),

    GENERAL("General");

    companion object {
        // Newsletter
        val newsletterTopics = arrayOf(
            STYLES_UPDATES,
            EXCLUSIVE_INVITATIONS_AND_OFFERS,
            EDITORIAL_ROUNDUP,
            RALDENO_ACCESS_UPDATES
        )

        // Automatic updates
        val autoUpdatesTopics = arrayOf(
            NEW_UPDATES,
            STOCK_UPDATES,
        )

        /**
         * Concatenates the two groups in order, giving six entries: the four newsletter topics and
         * then the two automatic-update topics; the login-user and SMS lists are built from this
         * array.
         */
        val autoTopics = newsletterTopics + autoUpdatesTopics

        // Login User
        val loginUserVisibleTopics = autoTopics + arrayOf(ORDER_UPDATES)

        // Guest
        val guestVisibleTopics = autoUpdatesTopics

        // SMS
        val smsTopics = autoTopics

        /**
         * GENERAL is placed only in this array.
         */
        val inAppGeneralTopics = arrayOf(GENERAL)
    }
}
