/*
 * Turns any value into text, with null shown as NOT_AVAILABLE.
 */
package com.raldeno.pandakit.utils

const val NOT_AVAILABLE = "n/a"

fun Any?.orNotAvailable() = (this ?: NOT_AVAILABLE).toString()
