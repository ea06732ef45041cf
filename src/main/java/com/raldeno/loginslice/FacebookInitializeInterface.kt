/*
 * Its default method enables Facebook SDK auto-initialization, then fully initializes the SDK.
 */
package com.raldeno.loginslice

import com.facebook.FacebookSdk

interface FacebookInitializeInterface {
    fun setUpFacebookSdk(){
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
    }
}
