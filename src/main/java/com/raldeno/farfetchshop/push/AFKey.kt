/*
 * Pairs each key constant with the exact lowercase string kept in its value.
 */
package com.raldeno.farfetchshop.push

enum class AFKey(val value: String) {
    AF_CHANNEL("af_channel"),
    PID("pid"),
    IS_RETARGETING("is_retargeting"),
    C("c"),
    CHANNEL("channel")
}
