/*
 * Handles address-load results in the same way as the edit observer. Loading shows the indicator
 * and any other state hides it. Success returns the address to the form through
 * returnAddressResult, and Failure shows the result message in the form's message bar.
 */
package com.raldeno.accountslice.fragments.address

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.address.Address

/**
 * Observer for address load operations.
 */
class AddressLoadObserver(
    private val fragment: BaseFragment<*>,
    private val overlay: Boolean,
    private val formFragment: AddressFormFragment,
) : (Result<Address>) -> Unit {
    override fun invoke(result: Result<Address>) {
        if (result is Result.Loading) {
            fragment.showLoading(overlay, result.message)
        } else fragment.dismissLoading(overlay)
        if (result is Result.Success) {
            formFragment.returnAddressResult(result.value)
        } else if (result is Result.Failure) {
            formFragment.showMessageBar(result.message)
        }
    }
}
