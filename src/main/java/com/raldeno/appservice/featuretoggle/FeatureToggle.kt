/*
 * Models one feature toggle: a required key and active flag, and an optional list of options, each
 * with a required key and type and a nullable value.
 */
package com.raldeno.appservice.featuretoggle

import com.raldeno.appkit.moshi.NotNullBool
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureToggle(
    val featureKey: String,
    @NotNullBool
    val isActive: Boolean,
    val options: List<Option>?
) {
    @JsonClass(generateAdapter = true)
    data class Option(
        val optionKey: String,
        val type: String,
        val value: String?
    )
}
