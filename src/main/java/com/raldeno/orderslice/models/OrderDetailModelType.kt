/*
 * Tags each order detail UI model with the kind of row it represents.
 */
package com.raldeno.orderslice.models

enum class OrderDetailModelType {
    HEADER,
    PID_ENTRY,
    TRACKING_SUBSCRIPTION,
    ORDER_NPS,
    ITEM,
    TIP,
    CONTACT_US
}
