/*
 * Optional payment method and card IDs carried as a Parameterized value, with a Moshi-generated
 * JSON adapter.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardCvvParameter(
    val paymentMethodId: String? = null,
    val paymentCardId: String? = null
) : Parameterized
