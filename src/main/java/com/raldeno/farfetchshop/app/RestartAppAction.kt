/*
 * Restarts the app: finishes this activity with no transition, launches StartActivity, then kills
 * the process.
 */
package com.raldeno.farfetchshop.app

import android.content.Intent
import com.raldeno.pandakit.utils.killAppProcess

class RestartAppAction(private val activity: MainActivity) : () -> Unit {

    private fun restartApp() {
        activity.finish()
        // Zero for both animations turns off the exit transition.
        activity.overridePendingTransition(0, 0)

        activity.startActivity(Intent(activity, StartActivity::class.java))

        activity.killAppProcess()
    }

    override fun invoke() {
        restartApp()
    }

}
