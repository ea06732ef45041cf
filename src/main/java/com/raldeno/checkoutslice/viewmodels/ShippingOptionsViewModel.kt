/*
 * Loads one merchant's shipping choices for checkout, publishes them as a list through LiveData,
 * records the user's pick and posts an event when that pick differs from the order's saved option.
 * loadData must run first, because it sets merchantId, refills shippingItems and sets
 * previousSelectedOption, which the selection and save methods then read. Delivery methods are
 * fetched for each merchant location at the same time and merged into one list that every option
 * receives.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.appservice.merchant.MerchantLocation
import com.raldeno.appservice.shipping.DeliveryMethod
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.checkoutslice.events.InternalCheckoutEvent
import com.raldeno.checkoutslice.models.ShippingItem
import com.raldeno.checkoutslice.models.hasFlatRate
import com.raldeno.checkoutslice.repos.CheckoutRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

class ShippingOptionsViewModel(private val checkoutRepo: CheckoutRepository) : ViewModel() {

    /**
     * Set while items are built, to the option matching the order's current shipping;
     * saveSelectedShippingOption throws if no option ever matched.
     */
    private lateinit var previousSelectedOption: ShippingItem.Option
    private lateinit var merchantId: String
    private val shippingItems = mutableListOf<ShippingItem>()

    private val shippingItemsResult = MutableLiveData<Result<List<ShippingItem>>>()
    val shippingItemsLiveData: LiveData<Result<List<ShippingItem>>>
        get() = shippingItemsResult

    /**
     * Returns the fetched locations; items are published only when the order lists this merchant
     * and that merchant has shipping.
     */
    suspend fun loadData(merchantId: String) = supervisorScope {
        this@ShippingOptionsViewModel.merchantId = merchantId
        shippingItems.clear()
        val locations =
            checkoutRepo.fetchMerchantLocations(merchantId = merchantId)

        val deliveryMethodsPerAddress: List<List<DeliveryMethod>> =
            locations.map { location ->
                val address = location.address
                val shippingAddress = checkoutRepo.checkoutOrder?.shippingAddress
                // A missing country property falls back to zip codes for both the pickup key and
                // the delivery key.
                val is90mdUseCityName = jurisdiction.countryProperty?.is90mdCountryUseCityName() ?: false
                val pickupOption = if (is90mdUseCityName) address?.city?.name else address?.zipCode
                val deliveryOption = if (is90mdUseCityName) shippingAddress?.city?.name else shippingAddress?.zipCode
                // Starts one fetch per location and awaits them all, so the results keep the order
                // of the locations.
                async {
                    checkoutRepo.fetchDeliveryMethods(
                        fromZipCode = pickupOption,
                        toZipCode = deliveryOption
                    )
                }
            }.awaitAll()

        val flatDeliveryMethods = deliveryMethodsPerAddress.flatten()
        // first throws if no merchant has this id; a null merchant list or null shipping skips
        // building.
        checkoutRepo.checkoutOrder?.merchants?.first { it.id == merchantId }?.shipping?.let {
            buildShippingItems(locations, flatDeliveryMethods, it)
        }
        locations
    }

    private fun buildShippingItems(
        merchantLocations: List<MerchantLocation>,
        deliveryMethods: List<DeliveryMethod>,
        selectedShippingOption: ShippingOption
    ) {
        val order = checkoutRepo.checkoutOrder ?: return
        // Only options whose merchants include this merchant become items.
        val avoOptions = checkoutRepo.shippingOptions.filter { merchantId in it.merchants }

        // A flat-rate order puts a Reminder at index 0, so option positions in the list shift by
        // one.
        if (order.hasFlatRate) {
            shippingItems.add(
                ShippingItem.Reminder(order, selectedShippingOption)
            )
        }

        shippingItems.addAll(avoOptions.map {
            ShippingItem.Option(
                checkoutOrder = order,
                merchantLocations = merchantLocations,
                deliveryMethods = deliveryMethods,
                shippingOption = it,
                selectedShippingOption = selectedShippingOption
            ).apply {
                // If several options match, the last one becomes the baseline.
                if (isSameServiceCode) {
                    previousSelectedOption = this
                }
            }
        })

        // Update the LiveData with the new list
        shippingItemsResult.value = Result.Success(shippingItems)
    }

    fun saveSelectedShippingOption() {
        val options = shippingItems.filterIsInstance<ShippingItem.Option>()
        // Throws if no option is marked.
        val selectedOption = options.first { it.isSameServiceCode }

        val code = selectedOption.serviceCode
        // Posts only when the chosen service code differs from the one captured at load.
        if (code != previousSelectedOption.serviceCode) {
            EventBus.post(InternalCheckoutEvent::class) { internal ->
                val selectedIndex = options.indexOfFirst { it.isSameServiceCode }
                val selected = options[selectedIndex]
                internal.updateShippingOption(selected.shippingOption, merchantId)
            }
        }
    }

    /**
     * position indexes shippingItems, Reminder included, and a non-Option position does nothing;
     * clearing every mark first leaves at most one option marked, which save relies on.
     */
    fun selectShippingOption(position: Int) {
        val option = shippingItems[position] as? ShippingItem.Option ?: return
        shippingItems.filterIsInstance<ShippingItem.Option>().forEach {
            it.isSameServiceCode = false
        }
        option.isSameServiceCode = true
    }
}

// Whether 90-minute delivery in this country is keyed by city name instead of zip code
private fun CountryProperty.is90mdCountryUseCityName(): Boolean =
    findAttribute(
        "NinetyMinutesDeliveryCountryUsesCityName",
        CountryProperty.Attribute.Type.COUNTRY
    )?.isTrue ?: false
