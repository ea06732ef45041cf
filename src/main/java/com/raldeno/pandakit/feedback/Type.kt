/*
 * Question sheet types, each with the raw string matched against service types.
 */
package com.raldeno.pandakit.feedback

enum class Type(val rawValue: String) {
    ORDER_NPS("OrderNps"),
    RETURN_NPS("ReturnNps"),
    BAG_FEEDS("BagFeedsItem"),
    HOME_FEEDS("HomepageFeedsItem")
}
