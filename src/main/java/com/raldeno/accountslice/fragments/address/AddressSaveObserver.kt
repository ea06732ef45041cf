/*
 * Reacts to the result of adding or modifying an address, with loading feedback that follows the
 * result state. A successful save empties the address list held by AddressViewModel and then pops
 * the form off the navigation stack. A failure keeps the user on the form and shows a message bar.
 */
package com.raldeno.accountslice.fragments.address

import com.raldeno.accountslice.viewmodels.AddressViewModel
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.address.Address

/**
 * Observer for address save operations (add or modify).
 */
class AddressSaveObserver(
    private val fragment: BaseFragment<*>,
    private val overlay: Boolean,
    private val formFragment: AddressFormFragment,
) : (Result<Address>) -> Unit {
    override fun invoke(result: Result<Address>) {
        if (result is Result.Loading) {
            fragment.showLoading(overlay, result.message)
        } else fragment.dismissLoading(overlay)
        if (result is Result.Success) {
            // Clear cached address list and navigate back
            AddressViewModel.getAddressList().clear()
            formFragment.navigator.pop()
        } else if (result is Result.Failure) {
            formFragment.showMessageBar(result.message)
        }
    }
}
