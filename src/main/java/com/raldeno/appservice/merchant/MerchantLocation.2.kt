package com.raldeno.appservice.merchant

/**
 * Full day names with a capital initial, private to this file.
 */
private const val C_FRIDAY = "Friday"
private const val C_MONDAY = "Monday"
private const val C_SATURDAY = "Saturday"
private const val C_SUNDAY = "Sunday"
private const val C_THURSDAY = "Thursday"
private const val C_TUESDAY = "Tuesday"
private const val C_WEDNESDAY = "Wednesday"
