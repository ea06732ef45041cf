/*
 * Names feature flags whose on or off state is looked up by display string in a map held in the
 * key-value store.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.store.KeyValueStore

enum class CodeGuards(val rawValue: String) {
    WEB_DEV_ENVIRONMENT("Web Dev Environment"),
    ENABLE_SANDBOX("Enable Sandbox"),
    OMNI_LIVE("Omni Live"),
    AMS_SAND_BOX("AMS Sandbox"),
    EXCLUSIVE_BRAND_REVAMP("Exclusive Brand Revamp"),
    MOCK_CREATE_ORDER_RETURN("Mock Create Order Return"),
    DEBUG_OCP("Debug OCP"),
    UNLIMITED_DAILY_GREETING("Unlimited Daily Greeting"),
    PLP_FILTER_REVAMP("New PLP Filter"),
    ENABLE_ORDER_RETURN_NPS("Enable Order Return Nps"),
    BRANDED_STORE_FRONT("Branded Store Front"),
    ;

    val isEnabled: Boolean
        get() = KeyValueStore.codeGuards?.get(rawValue) == true

    companion object
}
