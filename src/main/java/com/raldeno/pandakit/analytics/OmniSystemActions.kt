/*
 * Omni tracking ids for system actions, read through the tid property.
 */
package com.raldeno.pandakit.analytics

enum class OmniSystemActions(val tid: Int) {
    LIVECHAT_CUSTOM_PRODUCT_DEEPLINK(3418),
    IN_APP_MESSAGE_RECEIVED(2896)
}
