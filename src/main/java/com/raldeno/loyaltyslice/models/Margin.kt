/*
 * Holds four side margins as plain integers, with no unit enforced.
 */
package com.raldeno.loyaltyslice.models

data class Margin(
    val leftMargin: Int,
    val topMargin: Int,
    val rightMargin: Int,
    val bottomMargin: Int
)
