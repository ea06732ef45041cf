package com.raldeno.socialsdk.event

import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.model.AuthResult

interface SocialAuthEvent {
    // Optional callback; does nothing unless overridden.
    fun onAuthSuccess(result: AuthResult, platform: SocialPlatform) {
    }
}
