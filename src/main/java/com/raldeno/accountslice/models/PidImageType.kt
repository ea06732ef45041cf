/*
 * The two sides of an ID image, used to pick side-specific messages.
 */
package com.raldeno.accountslice.models

enum class PidImageType {
    FRONT, BACK
}
