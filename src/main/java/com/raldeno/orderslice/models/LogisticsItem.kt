/*
 * Pairs a logistics label with its value; supportDuplicate defaults to true.
 */
package com.raldeno.orderslice.models

data class LogisticsItem(val title: String, val value: String, val supportDuplicate: Boolean = true)
