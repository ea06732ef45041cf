/*
 * Origin screen stored as sourceType in both PID navigation parameters.
 */
package com.raldeno.pandakit.navigations

enum class PidSourceType {
    ORDER_DETAIL,
    CHECKOUT,
    ORDER_CONFIRM,
}
