/*
 * Holds fixed values for the login module; the input variant of the area code ends with a space.
 */
package com.raldeno.loginslice

internal class Constant {
    companion object {
        const val USER_HAS_REGISTERED_ERROR_CODE = 6
        const val SECURITY_CODE_LENGTH = 6
        const val CHINA_AREA_CODE = "+86"
        const val INPUT_CHINA_AREA_CODE = "+86 "
    }
}
