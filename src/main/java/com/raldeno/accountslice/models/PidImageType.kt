package com.raldeno.accountslice.models

/**
 * Side of an ID image; FRONT selects the A-side texts.
 */
internal enum class PidImageType {
    FRONT, BACK
}
