/*
 * Notifies that a token is no longer valid; the default body does nothing.
 */
package com.raldeno.appservice.auth

interface AuthEvent {
    fun onTokenInvalid() {}
}
