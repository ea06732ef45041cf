/*
 * Tells the main activity to stop the incoming-call bar, and can be called from a coroutine.
 */
package com.raldeno.farfetchshop.app

class StopIncomingCallBarAction(private val activity: MainActivity) {
    suspend operator fun invoke() {
        activity.stopIncomingCallBar()
    }
}
