/*
 * Declares content codes; the repository requests and selects coupon configuration by one.
 */
@file:JvmName("LoyaltyCenterRepositoryKt")

package com.raldeno.loyaltyslice.repos

private const val LOYALTY_CENTER_DETAIL_CODE = "loyalty-center-detail"

const val COUPON_CONFIGURATION_CODE = "coupon_configuration"
