/*
 * Applies a loaded country to the address form and rebuilds its fields. It sets the selected
 * country and the upload model's country, then chooses the default-billing flag. buildFormFields
 * runs last, so it sees the updated model.
 */
package com.raldeno.accountslice.fragments.address

import com.raldeno.accountslice.models.AddressFormParameter
import com.raldeno.accountslice.models.CountryExtend
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment

/**
 * Observer for country details load result.
 */
class CountryLoadObserver(
    private val fragment: BaseFragment<*>,
    private val overlay: Boolean,
    private val formFragment: AddressFormFragment,
) : (Result<CountryExtend>) -> Unit {
    override fun invoke(result: Result<CountryExtend>) {
        if (result is Result.Loading) {
            fragment.showLoading(overlay, result.message)
        } else fragment.dismissLoading(overlay)
        if (result is Result.Success) {
            formFragment.selectedCountry = result.value
            formFragment.addressUpload.country = result.value.country
            // For example, alpha2Code "CN" in ADD mode forces defaultBillingAddress to true. "CN"
            // while editing, or any other code, copies isDefaultAddress instead.
            if (result.value.country.alpha2Code == "CN" &&
                formFragment.formMode == AddressFormParameter.Mode.ADD) {
                formFragment.addressUpload.defaultBillingAddress =
                    true
            } else formFragment.addressUpload.defaultBillingAddress =
                formFragment.isDefaultAddress
            formFragment.buildFormFields(formFragment.addressUpload)
        } else if (result is Result.Failure) {
            formFragment.showMessageBar(result.message)
        }
    }
}
