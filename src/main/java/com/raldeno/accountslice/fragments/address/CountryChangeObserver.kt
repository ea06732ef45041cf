/*
 * Turns a country-property result into a confirmation step. While loading it shows the indicator,
 * and any other result hides it. A Success opens an alert asking the user to confirm the change,
 * and a Failure shows a message bar. Confirming hands the result to CountryChangeConfirmListener,
 * which saves the address and applies the new property. Cancelling uses
 * CountryChangeCancelListener, which does nothing, so the dialog just closes.
 */
package com.raldeno.accountslice.fragments.address

import androidx.appcompat.app.AlertDialog
import com.raldeno.accountslice.R
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.pandakit.automation.setContentDescription

/**
 * Observer for country change operations that validates currency compatibility.
 */
class CountryChangeObserver(
    private val fragment: BaseFragment<*>,
    private val overlay: Boolean,
    private val formFragment: AddressFormFragment,
) : (Result<CountryProperty>) -> Unit {
    override fun invoke(result: Result<CountryProperty>) {
        if (result is Result.Loading) {
            fragment.showLoading(overlay, result.message)
        } else fragment.dismissLoading(overlay)
        // The message is built only when both the country name and the currency ISO code are
        // non-null. If either is missing, the let chain yields null and the dialog is shown
        // without message text.
        if (result is Result.Success) {
            // Show confirmation dialog for country change
            val alertDialog = AlertDialog.Builder(formFragment.requireContext(), R.style.AlertDialog)
                .setMessage(
                    result.value?.country?.name?.let { countryName ->
                        result.value?.currency?.isoCode?.let { currencyCode ->
                            localizedString(
                                R.string.account_country_change_dec,
                                countryName,
                                currencyCode
                            )
                        }
                    }
                )
                .setPositiveButton(
                    localizedString(R.string.account_pid_id_upload_error_exist_without_saving_confirm).boldSpan(),
                    CountryChangeConfirmListener(formFragment, result)
                )
                .setNegativeButton(
                    localizedString(R.string.account_order_tracking_phone_cancel).boldSpan(),
                    CountryChangeCancelListener
                )
                .show()
            // Applied to the dialog returned by show(), so it acts on the instance that is already
            // displayed.
            alertDialog.setContentDescription()
        } else if (result is Result.Failure) {
            formFragment.showMessageBar(result.message)
        }
    }
}
