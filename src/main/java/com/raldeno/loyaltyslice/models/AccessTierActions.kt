package com.raldeno.loyaltyslice.models

/**
 * UI callbacks for the tier screen; onColorSelected passes the chosen color as an Int.
 */
interface AccessTierActions {
    fun onDismissClicked()
    fun onSeeAllClicked()
    fun onInfoClicked()
    fun onWelcomeClicked()
    fun onYesClicked()
    fun onColorSelected(color: Int)
}
