/*
 * Drives the address screens: it loads the user's addresses, the country list, country properties
 * and states, and it runs add, edit, delete and default-address updates. It also builds the rows
 * for the address list. Each operation posts Loading to its own LiveData, runs the repository call
 * in viewModelScope, then posts Success or Failure wrapped in an Event. getErrorMessage turns any
 * failure into a user-facing message. The address rows depend on whether a legal-copy string
 * exists, and that also decides how many rows count as only the header. A companion scope on the
 * main dispatcher preloads addresses outside any ViewModel, keeps them in static state, and
 * navigates to the form or the book depending on whether the list is empty.
 */
package com.raldeno.accountslice.viewmodels

import android.text.SpannableString
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.AddressItem
import com.raldeno.accountslice.models.AddressFormParameter
import com.raldeno.accountslice.models.CityExtend
import com.raldeno.accountslice.models.CountryExtend
import com.raldeno.accountslice.models.StateExtend
import com.raldeno.accountslice.repos.AddressRepository
import com.raldeno.accountslice.repos.CountryRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.geography.Country
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.pandakit.navigations.AddressParameter
import com.raldeno.pandakit.navigations.AddressParameter.SourceType
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * Repositories come in through the constructor, while the companion preload looks its
 * AddressRepository up from Koin on each call.
 */
class AddressViewModel(addressRepo : AddressRepository,countryRepo : CountryRepository) : ViewModel() {
    private val addressRepository = addressRepo
    private val countryRepository = countryRepo
    /**
     * Each private MutableLiveData is paired with a public property of the same instance, so
     * writes through either side reach the same observers.
     */
    private val addressesResult = MutableLiveData<Event<Result<List<Address>>>>()
    val addressesLiveData: MutableLiveData<Event<Result<List<Address>>>> = addressesResult
    private val deleteAddressResult = MutableLiveData<Event<Result<Address>>>()
    val deleteAddressLiveData: MutableLiveData<Event<Result<Address>>> = deleteAddressResult
    private val billingAddressResult = MutableLiveData<Event<Result<Address>>>()
    val billingAddressLiveData: MutableLiveData<Event<Result<Address>>> = billingAddressResult
    private val shippingAddressResult = MutableLiveData<Event<Result<Address>>>()
    val shippingAddressLiveData: MutableLiveData<Event<Result<Address>>> = shippingAddressResult
    private val addAddressResult = MutableLiveData<Event<Result<Address>>>()
    val addAddressLiveData: MutableLiveData<Event<Result<Address>>> = addAddressResult
    private val editAddressResult = MutableLiveData<Event<Result<Address>>>()
    val editAddressLiveData: MutableLiveData<Event<Result<Address>>> = editAddressResult
    private val countryPropertyResult = MutableLiveData<Event<Result<CountryProperty?>>>()
    val countryPropertyLiveData: MutableLiveData<Event<Result<CountryProperty?>>> = countryPropertyResult
    private val statesResult = MutableLiveData<Event<Result<List<StateExtend>>>>()
    val statesLiveData: MutableLiveData<Event<Result<List<StateExtend>>>> = statesResult
    /**
     * Caches states per country code for the lifetime of this ViewModel; an empty list counts as
     * not cached and is fetched again.
     */
    private val statesWithCitiesDataMap by lazy {
        hashMapOf<String, List<StateExtend>>()
    }

    private val countryExtendResult = MutableLiveData<Event<Result<CountryExtend>>>()
    val countryExtendLiveData: LiveData<Event<Result<CountryExtend>>>
        get() = countryExtendResult

    var isSelectionMode = false

    val sourceTypes: Set<SourceType> = setOf(
        SourceType.BILLING,
        SourceType.TASK_CLAIM,
        SourceType.WEB
    )

    /**
     * Passed to analytics_onAddressAction only after the matching repository call has succeeded.
     */
    enum class AddressAction {
        ADD,
        EDIT,
        DELETE
    }

    /**
     * The legal copy is formatted with the link text as its argument, and then that same text
     * inside the result is made clickable to open the personal-information sharing policy.
     */
    val policy: CharSequence
        get() = SpannableString(localizedString(R.string.account_address_selection_legal_copy, localizedString(R.string.pandakit_personal_information_sharing_directory_2))).apply {
            setClickSpan(localizedString(R.string.pandakit_personal_information_sharing_directory_2), false) {
                Navigator.current.openPolicy(PolicyType.PERSONAL_SHARING_INFO_DIR)
            }
        }

    /**
     * Formatting with an empty argument leaves only the fixed part of the copy, so a blank result
     * means there is no legal copy to show.
     */
    val hasLegalCopy: Boolean
        get() = localizedString(R.string.account_address_selection_legal_copy, "").isNotBlank()

    fun isWithinHeaderLimit(itemCount: Int) : Boolean {
        // With legal copy, row 0 is the header from buildAddressItems, so a count of 1 still means
        // no address rows; without it, only 0 does.
        return if (hasLegalCopy) itemCount <= 1 else itemCount <= 0
    }

    fun deleteAddress(address: Address, isAddressList: Boolean = true) {
        // postValue only schedules delivery on the main thread, so if Success is posted before
        // Loading is dispatched, observers see just the later value.
        deleteAddressResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                // The address is only sent for deletion when it has an id.
                val addressId = address.id ?: return@launch

                addressRepository.deleteAddress(addressId)

                deleteAddressResult.postValue(Event(Result.Success(address)))
                // isAddressList is only forwarded to the analytics hook.
                analytics_onAddressAction(AddressAction.DELETE, isAddressList)
            } catch (e: Exception) {
                deleteAddressResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    fun fetchAddresses(countries: String) {
        addressesResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                val list = addressRepository.fetchAddresses(countries)
                val finalList = mutableListOf<Address>()

                // Keeps every address marked as default billing or default shipping, in fetched
                // order.
                val defaultAddressList = list.filter {
                    it.defaultBillingAddress == true || it.defaultShippingAddress == true
                }

                if (defaultAddressList.isNotEmpty()) {
                    finalList.addAll(list)

                    // Each default is moved to index 0 in turn, so the last one found ends up
                    // first. For example, [A, B*, C, D*] becomes [B*, A, C, D*] and then [D*, B*,
                    // A, C].
                    defaultAddressList.forEach {
                        finalList.remove(it)
                        finalList.add(0, it)
                    }
                    addressesResult.postValue(Event(Result.Success(finalList)))
                    return@launch
                }
                addressesResult.postValue(Event(Result.Success(list)))
            } catch (e: Exception) {
                addressesResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    fun fetchCountryByCountryCode(countryCode: String) {
        countryExtendResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                // This is the value posted when no fetched country has a matching alpha-2 code.
                var countryData = CountryExtend(Country("42","中国大陆","China","CN","CHN",null,null,null,"2"))
                val allCountryList = countryRepository.fetchCountryList()
                // The whole list is scanned without stopping, so if several entries share the
                // code, the last one wins.
                allCountryList.forEach {
                    if (it.country.alpha2Code == countryCode){
                      countryData = it
                    }
                }
                countryExtendResult.postValue(Event(Result.Success(countryData)))
            } catch (e: Exception) {
                countryExtendResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    fun fetchCountryProperty(countryId: String) {
        countryPropertyResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                // The result may be null, and it is posted as a Success either way.
                val result = jurisdiction.fetchCountryProperty(countryId, true)
                countryPropertyResult.postValue(Event(Result.Success(result)))
            } catch (e: Exception) {
                countryPropertyResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    /**
     * The cache key is only countryCode, so a later call with a different inclusive value gets the
     * list that was cached before.
     */
    fun fetchStatesWithCities(countryCode: String, inclusive: String = "cities") {
        statesResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                // The condition is true when the code is missing (null) or maps to an empty list;
                // it is false only for a non-empty cached list.
                if (statesWithCitiesDataMap[countryCode]?.isEmpty() != false) {
                    val states = countryRepository.fetchStates(countryCode, inclusive)

                    val resultList = mutableListOf<StateExtend>()

                    if (states.isNotEmpty()) {
                        states.forEach {
                            val cities = mutableListOf<CityExtend>()

                            // A state with null cities gets an empty city list rather than being
                            // dropped.
                            it.cities.orEmpty().forEach { city ->
                                cities.add(CityExtend(city))
                            }
                            resultList.add(StateExtend(it, cities))
                        }
                    }
                    statesWithCitiesDataMap[countryCode] = resultList
                }

                // The entry was either written just above or was already non-empty, so the key is
                // present here.
                statesResult.postValue(Event(Result.Success(statesWithCitiesDataMap[countryCode]!!)))
            } catch (e: Exception) {
                statesResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    // Recorded by AddressAspect.
    private fun analytics_onAddressAction(action: AddressAction, isAddressList: Boolean = true) {
    }

    fun addAddress(address: Address) {
        addAddressResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                val result = addressRepository.addAddress(address)
                analytics_onAddressAction(AddressAction.ADD)
                // Posts the address returned by the repository, unlike modifyAddress, which posts
                // the input it was given.
                addAddressResult.postValue(Event(Result.Success(result)))
            } catch (e: Exception) {
                addAddressResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    fun modifyAddress(address: Address) {
        editAddressResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                val addressId = address.id ?: return@launch
                // The same Address object is passed as the body, and it is also what gets posted
                // on success.
                addressRepository.modifyAddress(addressId, address)
                analytics_onAddressAction(AddressAction.EDIT)
                editAddressResult.postValue(Event(Result.Success(address)))
            } catch (e: Exception) {
                editAddressResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    fun updateBillingAddress(address: Address) {
        billingAddressResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                val addressId = address.id ?: return@launch
                // If no user is signed in, the !! throws, which the catch below turns into a
                // Failure.
                val userId = accountRepo.user!!.id
                // Calls the repository's removeAddress with the user id and the address id, then
                // posts the input address.
                addressRepository.removeAddress(userId, addressId)
                billingAddressResult.postValue(Event(Result.Success(address)))
            } catch (e: Exception) {
                billingAddressResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    fun updateShippingAddress(address: Address) {
        shippingAddressResult.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                val addressId = address.id ?: return@launch
                val userId = accountRepo.user!!.id
                // Uses the current user's id with setDefaultAddress, and a missing user fails the
                // same way as above.
                addressRepository.setDefaultAddress(userId, addressId)
                shippingAddressResult.postValue(Event(Result.Success(address)))
            } catch (e: Exception) {
                shippingAddressResult.postValue(Event(Result.Failure(e.getErrorMessage())))
            }
        }
    }

    fun buildAddressItems(addresses: List<Address>, source: SourceType?, countryId: String?): MutableList<AddressItem> {
        val items = mutableListOf<AddressItem>()

        // The header is added only when there is legal copy and at least one address, which is the
        // layout isWithinHeaderLimit assumes.
        if (hasLegalCopy && addresses.isNotEmpty()) {
            items.add(AddressItem.Header(policy))
        }

        val contentItems: List<AddressItem> = when {
            countryId != null && source == SourceType.RETURN_PICKUP -> {
                // Addresses whose country is null land in unavailable, because countryId is
                // non-null in this branch.
                val (available, unavailable) = addresses.partition { it.country?.id == countryId }

                val availableItems = available.map { AddressItem.Content(it) }
                // For example, with countryId X and [a(X), b(Y), c(X)], the rows are a, c, the
                // unavailable header, and then b marked not selectable.
                val unavailableItems = if (unavailable.isNotEmpty()) {
                    buildList {
                        add(AddressItem.UnavailableAddressHeader)
                        addAll(unavailable.map { AddressItem.Content(it, isSelectable = false) })
                    }
                } else {
                    emptyList()
                }

                availableItems + unavailableItems
            }
            else -> addresses.map { AddressItem.Content(it) }
        }

        items.addAll(contentItems)
        return items
    }

    /**
     * The scope uses Dispatchers.Main with no Job, so it is never cancelled as a whole; the only
     * handle on the running preload is job.
     */
    companion object : CoroutineScope {
        /**
         * Shared static state: getAddressList hands out this same instance, so the clear at the
         * next preload also empties any list an earlier callback received.
         */
        private var addressList: MutableList<Address> = mutableListOf()

        fun getAddressList(): MutableList<Address> {
            return addressList
        }

        private var job: Job? = null

        fun cancelPreload(){
            job?.cancel("User cancelled address preload")
        }

        fun preloadAddress(data: AddressParameter,callback: (Result<List<Address>>) -> Unit) {
            // Starting a new preload cancels the one still running, so at most one preload fills
            // addressList at a time.
            job?.cancel()
            job = launch {
                try {
                    getAddressList().clear()
                    val  addressRepository = KoinJavaComponent.getKoin().get<AddressRepository>(qualifier = null, parameters = null)
                    // The "*" argument is passed to fetchAddresses for the preload.
                    val list = addressRepository.fetchAddresses("*")

                        val defaultAddressList = list.filter {
                            it.defaultBillingAddress == true || it.defaultShippingAddress == true
                        }
                        // Defaults are moved to the front the same way as in fetchAddresses, so
                        // the last default found comes first.
                        addressList.addAll(list)
                        if (defaultAddressList.isNotEmpty()) {
                            defaultAddressList.forEach {
                                addressList.remove(it)
                                addressList.add(0, it)
                            }
                        }
                        // The callback runs before navigation and receives the shared list itself.
                        callback.invoke(Result.Success(getAddressList()))
                    // An empty book opens the form in ADD mode with the caller's parameter;
                    // otherwise the address book opens with that parameter.
                    if (getAddressList().isEmpty()) {
                        Navigator.current.navigate(getPageName(R.string.page_address_form),
                            AddressFormParameter(AddressFormParameter.Mode.ADD,addressParameter = data))
                    } else {
                        Navigator.current.navigate(getPageName(R.string.page_address_book),data)
                    }

                } catch (e: Exception) {
                    // Coroutine cancellation, for example from cancelPreload or a newer preload,
                    // reports an empty Success instead of a Failure, and no navigation happens.
                    if (e is CancellationException) {
                        callback.invoke(Result.Success(emptyList()))
                    } else {
                        callback.invoke(Result.Failure(e.getErrorMessage()))
                    }
                }
            }
        }

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main
    }
}

// Message shown for a failed request: the offline message unless a network is available.
private fun Exception.getErrorMessage(): String = when {
    this is NoInternetException -> message
    // When a network is present, any exception other than NoInternetException collapses to the
    // generic message, and its own message is not shown.
    Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
    else -> NoInternetException().message
}
