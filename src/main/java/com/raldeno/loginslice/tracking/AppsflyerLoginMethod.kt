/*
 * Three login methods, each carrying a readable label for tracking events.
 */
package com.raldeno.loginslice.tracking

enum class AppsflyerLoginMethod(val label: String) {
    PHONE_PASSWORD("Phone password"),
    VERIFICATION_CODE("Phone verification code"),
    EMAIL("Email")
}
