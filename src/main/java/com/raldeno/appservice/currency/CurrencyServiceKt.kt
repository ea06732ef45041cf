/*
 * Relative URL paths for CurrencyService requests; CURRENCY_PATH carries an iso-code placeholder.
 */
@file:JvmName("CurrencyServiceKt")

package com.raldeno.appservice.currency

const val CURRENCY_LIST_PATH = "v1/currencies"

const val CURRENCY_PATH = "$CURRENCY_LIST_PATH/{iso-code}"

const val EXCHANGE_PATH = "v1/exchanges"
