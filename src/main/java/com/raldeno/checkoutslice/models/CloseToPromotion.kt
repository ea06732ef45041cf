/*
 * A plain value holder grouping tier label, date and price strings with a SpendLevel.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appservice.marketing.SpendLevel

data class CloseToPromotion(
    val nextTierLabel: String,
    val date: String,
    val price: String,
    val spendLevel: SpendLevel
)
