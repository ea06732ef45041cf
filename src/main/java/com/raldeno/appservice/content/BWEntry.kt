/*
 * Pairs an entry code with its component list, and Moshi generates its adapter.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BWEntry(val code: String, val components: List<BWComponent>)
