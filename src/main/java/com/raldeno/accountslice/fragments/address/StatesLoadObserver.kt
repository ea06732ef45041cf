/*
 * Handles the states request for the address form. The loading indicator follows the result state,
 * a loaded list opens the state and city picker, and a failure shows a message bar.
 */
package com.raldeno.accountslice.fragments.address

import com.raldeno.accountslice.models.StateExtend
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment

/**
 * Observer for states load operations.
 */
class StatesLoadObserver(
    private val fragment: BaseFragment<*>,
    private val overlay: Boolean,
    private val formFragment: AddressFormFragment,
) : (Result<List<StateExtend>>) -> Unit {
    override fun invoke(result: Result<List<StateExtend>>) {
        if (result is Result.Loading) {
            fragment.showLoading(overlay, result.message)
        } else fragment.dismissLoading(overlay)
        // The value is cast to ArrayList, the same list type that StateCitySelectListener takes.
        if (result is Result.Success) {
            // Show state picker
            formFragment.showStateOrCitySelectDialog(result.value as ArrayList<StateExtend>)
        } else if (result is Result.Failure) {
            formFragment.showMessageBar(result.message)
        }
    }
}
