/*
 * Classifies an input check as failing on length, failing on format, or valid.
 */
package com.raldeno.pandakit.utils

enum class ValidateResult {
    LENGTH_ERROR,
    FORMAT_ERROR,
    VALID;

    fun isValid() = this == VALID
}
