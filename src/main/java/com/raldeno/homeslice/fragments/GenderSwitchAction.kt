/*
 * When invoked, asks the home fragment to hide its popup content.
 */
package com.raldeno.homeslice.fragments

class GenderSwitchAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.hidePopupContent()
    }
}
