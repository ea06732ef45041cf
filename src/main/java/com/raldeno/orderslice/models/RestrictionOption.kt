/*
 * Pairs a question's ID with the ID of one chosen option.
 */
package com.raldeno.orderslice.models

data class RestrictionOption(
    val questionId: String,
    val optionId: String,
)
