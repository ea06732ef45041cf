/*
 * Pairs each common configuration key with the string held in value.
 */
package com.raldeno.pandakit.content.models

enum class CommonConfigKey(val value: String) {
    DEFAULT_PAYMENT_CODE("defaultPaymentCode")
}
