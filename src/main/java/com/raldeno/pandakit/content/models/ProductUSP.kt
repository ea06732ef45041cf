/*
 * Holds a nullable title and five nullable USPItem entries, one per topic such as shipping or
 * return.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable

data class ProductUSP(
    val title: String?,
    val product: USPItem?,
    val shipping: USPItem?,
    val `return`: USPItem?,
    val clearance: USPItem?,
    val delivery: USPItem?,
): BWCustomizable
