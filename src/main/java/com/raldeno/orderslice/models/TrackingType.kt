/*
 * Tags each tracking row as a header or item by code.
 */
package com.raldeno.orderslice.models

enum class TrackingType(val code: Int) {
    HEADER(0),
    ITEM(1),
}
