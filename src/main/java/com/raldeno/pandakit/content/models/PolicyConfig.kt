/*
 * Models two optional policies, free shipping and returns, each with the same four text fields;
 * every field is nullable, so any key may be absent from the payload.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PolicyConfig(
    val freeShippingPolicy: Policy?,
    val returnPolicy: Policy?
) : BWCustomizable {

    @JsonClass(generateAdapter = true)
    data class Policy(
        val longText1: String?,
        val longText2: String?,
        val shortText: String?,
        val title: String?
    ) : BWCustomizable {
    }
}
