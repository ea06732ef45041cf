package com.raldeno.loyaltyslice.adapters.taskcenter

/**
 * Called while displaying requirement progress.
 */
interface TaskCenterRequirementProgressAction {
    /**
     * A scale applied to multiple with a requirement progress value.
     */
    val progressScale: Float
}
