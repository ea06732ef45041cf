/*
 * Carries a user task id and a reward id as one value.
 */
package com.raldeno.orderslice.viewmodels

data class ClaimData(
    val userTaskId: String,
    val rewardId: String
)
