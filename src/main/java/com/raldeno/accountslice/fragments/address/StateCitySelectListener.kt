/*
 * Writes a picker selection into the form. The chosen state and city go into the upload model, and
 * a label made of the state name plus the city name goes into the drop-down field.
 */
package com.raldeno.accountslice.fragments.address

import com.raldeno.accountslice.models.StateExtend
import com.raldeno.accountslice.views.pickerview.CityPickerView

/**
 * Listener for state and city selection from picker.
 */
class StateCitySelectListener(
    private val states: ArrayList<StateExtend>,
    private val formFragment: AddressFormFragment,
) : CityPickerView.OnOptionsSelectListener {
    override fun onOptionsSelect(state: Int, city: Int) {
        // Get selected state and its cities
        val stateExtend = states[state]
        val cities = stateExtend.cities
        // The state is stored before the city index is checked, so the early return below still
        // leaves the new state in place.
        formFragment.addressUpload.state = stateExtend.state
        
        // Build display text
        val text = stateExtend.name?.let { StringBuilder(it) }
        if (cities != null && cities.isNotEmpty()) {
            // For example, with two cities and city index 2, the method returns here, leaving the
            // city and field text unchanged. With no cities, the label is the state name alone.
            if (cities.size <= city) return
            text?.let {
                it.append(" ")
                it.append(cities[city].name ?: "")
            }
            formFragment.addressUpload.city = cities[city].city
        }
        
        // Update input field
        val dropDownInputField = formFragment.dropDownInputField
        // A null state name makes text null, so the field text is set to null.
        dropDownInputField?.text = text?.toString()
    }
}
