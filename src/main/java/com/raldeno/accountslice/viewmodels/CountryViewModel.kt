/*
 * Loads the country list and the selected country's properties, and hands both to the UI as
 * LiveData events. fetchCountries posts Loading, then Success with the repository list or Failure
 * with a message. selectCountry sends the country id through a throttled handler, which posts the
 * jurisdiction property result the same way. Both results are set on the main dispatcher of
 * viewModelScope.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.models.CountryExtend
import com.raldeno.accountslice.repos.CountryRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.jurisdiction.CountryProperty
import kotlinx.coroutines.launch

internal class CountryViewModel(
    private val repository: CountryRepository
) : ViewModel() {
    val countryListResult = MutableLiveData<Event<Result<List<CountryExtend>>>>()
    val countryPropertyResult = MutableLiveData<Event<Result<CountryProperty>>>()

    fun fetchCountries(){
        // Loading is posted synchronously, before the coroutine starts.
        countryListResult.value = Event(Result.Loading())
        viewModelScope.launch{
            try {
                val data = repository.fetchCountryList()
                countryListResult.value = Event(Result.Success(data))
            } catch (e: Exception) {
                // A NoInternetException keeps its own message. Any other error becomes a
                // no-internet message when Device.networkType is null or NONE, and a generic
                // message otherwise.
                val message = if (e is NoInternetException) {
                    e.message
                } else if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                    NoInternetException().message
                } else {
                    CommonException.Generic().message!!
                }
                countryListResult.value = Event(Result.Failure(message))
            }
        }
    }

    // Property requests are throttled with a 300 ms window
    private val countryPropertyHandler: ((String) -> Unit) by lazy {
        // The handler is built on first use and then reused, so every selectCountry call shares
        // one throttle state tied to viewModelScope.
        throttle(coroutineScope = viewModelScope, intervalMillis = 300) { countryId ->
            try {
                countryPropertyResult.value = Event(Result.Loading())
                val countryProperty = jurisdiction.fetchCountryProperty(countryId,true)
                // A null property posts nothing, so observers keep the Loading event.
                if (countryProperty != null){
                    countryPropertyResult.value = Event(Result.Success(countryProperty))
                }
            } catch (e: Exception) {
                val message = if (e is NoInternetException) {
                    e.message
                } else if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                    NoInternetException().message
                } else {
                    CommonException.Generic().message!!
                }
                countryPropertyResult.value = Event(Result.Failure(message))
            }
        }
    }

    fun selectCountry(country: CountryExtend){
        // The inner country's id is the key passed to the property fetch.
        countryPropertyHandler.invoke(country.country.id)
    }

    fun findSectionIndex(list: List<CountryExtend>, section: String): Int{
        // The section lookup is delegated entirely to the repository.
        return repository.indexOfSection(list,section)
    }
}
