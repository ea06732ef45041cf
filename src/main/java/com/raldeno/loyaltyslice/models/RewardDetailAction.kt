/*
 * Single-method contract: implementers run their action when performAction is called.
 */
package com.raldeno.loyaltyslice.models

interface RewardDetailAction {
    fun performAction()
}
