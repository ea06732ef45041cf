/*
 * Holds the JSON names of the price types, shared by PriceType and PriceTypeAdapter.
 */
@file:JvmName("PriceTypeKt")

package com.raldeno.appservice.models

internal const val C_FULL_PRICE = "FullPrice"

internal const val C_SALE = "Sale"

internal const val C_PRIVATE_SALE = "PrivateSale"

internal const val C_VIP_PRIVATE_SALE = "VipPrivateSale"
