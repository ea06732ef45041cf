/*
 * Two login regions: MAINLAND when LocaleUtil reports the China region, otherwise OTHERS.
 */
package com.raldeno.loginslice.utils

enum class LoginLocale {
    MAINLAND, OTHERS
}
