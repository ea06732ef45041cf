/*
 * Runs when the user confirms a country change. It first saves the form's last address, calling
 * addAddress in ADD mode and modifyAddress in any other mode. It then stores the chosen country
 * property on the form.
 */
package com.raldeno.accountslice.fragments.address

import android.content.DialogInterface
import com.raldeno.accountslice.models.AddressFormParameter
import com.raldeno.appkit.common.Result
import com.raldeno.appservice.jurisdiction.CountryProperty

/**
 * Listener for country change confirmation dialog.
 */
class CountryChangeConfirmListener(
    private val formFragment: AddressFormFragment,
    private val result: Result<CountryProperty>,
) : DialogInterface.OnClickListener {
    /**
     * The cast of result to Success relies on CountryChangeObserver creating this listener only
     * inside its Success branch. If lastAddress is null, nothing is saved, but the country
     * property is still set.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Save current address
        formFragment.lastAddress?.let { address ->
            if (formFragment.formMode == AddressFormParameter.Mode.ADD) {
                formFragment.addressViewModel.addAddress(address)
            } else {
                formFragment.addressViewModel.modifyAddress(address)
            }
        }
        // Set country property after saving
        formFragment.newCountryProperty =
            (result as Result.Success<CountryProperty>).value
    }
}
