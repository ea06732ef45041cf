/*
 * Declares two Facebook login hooks with empty defaults; implementers may override either.
 */
package com.raldeno.loginslice

interface FacebookLogin {
    fun onFacebookClicked() { }
    fun onFacebookLoginSuccess(){}
}
