/*
 * Sealed base for order detail header entries, whose subclasses can override alwaysShow.
 */
package com.raldeno.orderslice.models

sealed class OrderDetailHeaderItem(
    open val alwaysShow: Boolean,
)
