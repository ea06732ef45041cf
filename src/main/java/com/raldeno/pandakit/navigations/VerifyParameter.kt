package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

/**
 * Navigation parameter carrying the verification mode.
 */
@JsonClass(generateAdapter = true)
data class VerifyParameter(val mode: Mode) : Parameterized {
    /**
     * Verification modes.
     */
    enum class Mode {
        /**
         * Verify for binding.
         */
        BINDING,

        /**
         * Verify for deleting account.
         */
        DELETE_ACCOUNT
    }
}
