/*
 * Enumerates three input kinds: SELECT, NUMBER and NORMAL.
 */
package com.raldeno.accountslice.models

enum class InputType {
    SELECT, NUMBER, NORMAL
}
