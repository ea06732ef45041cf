package com.raldeno.loyaltyslice.adapters.taskcenter

import android.widget.ProgressBar

/**
 * Called on showing hint for a requirement progress.
 */
fun interface TaskCenterRequirementHintAction {
    /**
     * anchorView is the progress bar the hint is tied to, and pending is the requirement's pending
     * progress value.
     */
    fun showHint(anchorView: ProgressBar, pending: Int, hint: String)
}
