/*
 * Returns true only for a non-null string of length one or more.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

internal object NonEmptyCheck {

    fun isNonEmpty(s: String?): Boolean {
        return s != null && s.isNotEmpty()
    }
}
