/*
 * Closing the login notice records a close action and then dismisses the notice through the view
 * model.
 */
package com.raldeno.homeslice.fragments

internal class NoticeCloseAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.trackHomeAction("close")
        fragment.homeViewModel.dismissLoginNotice()
    }
}
