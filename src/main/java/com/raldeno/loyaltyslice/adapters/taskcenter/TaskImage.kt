/*
 * Wraps a single image URL that may be null.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

data class TaskImage(
    val imageURL: String?
)
