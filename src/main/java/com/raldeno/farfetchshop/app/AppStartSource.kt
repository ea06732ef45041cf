/*
 * Lists how the app can be started, each with a string value.
 */
package com.raldeno.farfetchshop.app

enum class AppStartSource(val value: String) {
    PUSH_NOTIFICATION("Push Notification"),
    DIRECT("Direct"),
    DEEP_LINK("Deeplink"),
}
