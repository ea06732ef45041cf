package com.raldeno.accountslice.viewmodels

/**
 * A four-digit year, then a two-digit month and day, separated by slashes.
 */
const val BIRTHDAY_DATE_PATTERN = "yyyy/MM/dd"
