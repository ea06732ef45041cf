package com.raldeno.accountslice.repos

import com.raldeno.appkit.common.CommonException

import com.raldeno.appservice.address.Address
import com.raldeno.appservice.address.AddressService
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.parse

/**
 * The service defaults to the shared Retrofit client; another implementation can be passed in
 * instead.
 */
class AddressRepository(
    private val service: AddressService = ApiClient.retrofit.create(AddressService::class.java)
) {
    suspend fun fetchAddresses(countries: String): List<Address> {
        return service.fetchAddressList(countries)
    }

    suspend fun addAddress(addressAdded: Address): Address {
        // Create and update both send the same "YES" flag ahead of the address.
        // A save without the saved address in the reply counts as failed.
        return service.createAddress("YES", addressAdded) ?: throw CommonException.Generic()
    }

    suspend fun modifyAddress(id: String, addressModify: Address): Address {
        return service.updateAddress(id, "YES", addressModify) ?: throw CommonException.Generic()
    }

    suspend fun deleteAddress(id: String) {
        // The response is not returned, only passed through parse.
        service.deleteAddress(id).parse
    }

    suspend fun setDefaultAddress(userId: String, addressId: String) {
        // "Default" here is set through the user's shipping address.
        service.updateShippingAddress(userId, addressId)
    }

    suspend fun removeAddress(userId: String, addressId: String) {
        service.updateBillingAddress(userId, addressId)
    }
}
