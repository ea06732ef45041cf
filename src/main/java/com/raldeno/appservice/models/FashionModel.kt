/*
 * JSON record that needs an id and has an optional name, measurement list and globalId;
 * FashionModelJsonAdapter converts it to and from JSON.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FashionModel(
        val id: String,
        val name: String?,
        val measurements: List<Measurement>?,
        val globalId: String?)
