/*
 * Distinguishes a normal login from a TOUCHID login.
 */
package com.raldeno.loginslice.viewmodels

enum class LoginType {
    NORMAL,
    TOUCHID,
}
