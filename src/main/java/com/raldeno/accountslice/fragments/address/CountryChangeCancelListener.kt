package com.raldeno.accountslice.fragments.address

import android.content.DialogInterface

/**
 * Listener for country change cancellation dialog.
 */
object CountryChangeCancelListener : DialogInterface.OnClickListener {
    /**
     * Stateless, so one instance serves every dialog.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No action needed - dismiss dialog
    }
}
