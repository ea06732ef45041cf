/*
 * Holds the relative endpoint paths for AddressService; each braced segment is filled from a
 * matching @Path argument.
 */
@file:JvmName("AddressServiceKt")

package com.raldeno.appservice.address

const val ADDRESS_BY_ID_PATH = "v1/my/addresses/{id}"

const val ADDRESS_LIST_PATH = "v1/my/addresses"

const val ALTERNATIVE_BILLING_ADDRESS_PATH = "v1/my/addresses/billing/alternatives"

const val UPDATE_BILLING_ADDRESS_PATH = "v1/users/{user-id}/addresses/billing/{address-id}"

const val UPDATE_SHIPPING_ADDRESS_PATH = "v1/users/{user-id}/addresses/shipping/{address-id}"
