package com.raldeno.productslice.fragments

import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.showToast
import com.raldeno.pandakit.ui.view.ProgressButton
import com.raldeno.productslice.R
import com.raldeno.productslice.repository.SubscriptionBtnStatus

internal fun ProgressButton.bindToSubscriptionStatus(
    status: SubscriptionBtnStatus?,
    enableAfterSubscribed: Boolean = false
) {
    // Clear the start drawable first, so the tick set for LOADED_SUBSCRIBED does not linger after
    // the status changes.
    btnBinding.resultTextView.setCompoundDrawablesRelative(null, null, null, null)
    when (status) {
        SubscriptionBtnStatus.UNSELECTED -> {
            isEnabled = false
            setLoading(false)
            setResultText(localizedString(R.string.product_bis_push_subscribe))
        }
        // LOADING leaves resultText untouched, so the previous label stays under the spinner.
        SubscriptionBtnStatus.LOADING -> {
            isEnabled = false
            setLoading(true)
        }
        SubscriptionBtnStatus.LOADED_SUBSCRIBED -> {
            isEnabled = enableAfterSubscribed
            setResultText(localizedString(R.string.product_bis_push_subscribed))
            setLoading(false)
            btnBinding.resultTextView.setCompoundDrawablesRelative(drawable(R.drawable.ic_tick), null, null, null)
        }
        SubscriptionBtnStatus.LOADED_UNSUBSCRIBED,
        SubscriptionBtnStatus.ERROR -> {
            isEnabled = true
            setResultText(localizedString(R.string.product_bis_push_subscribe))
            setLoading(false)
            // ERROR restores the subscribe label and re-enables the button so the user can try
            // again. Only ERROR also shows the generic error toast.
            if (status == SubscriptionBtnStatus.ERROR) {
                context.showToast(R.string.pandakit_error_generic)
            }
        }
        else -> {
            isEnabled = false
        }
    }
}
