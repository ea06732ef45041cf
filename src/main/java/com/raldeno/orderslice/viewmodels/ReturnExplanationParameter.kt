/*
 * Moshi-serializable Parameterized value holding an explanation type, optional return id and SF
 * flag, defaulting to HOW_TO_RETURN, null and false.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.orderslice.models.ReturnExplanationType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReturnExplanationParameter(
    val type: ReturnExplanationType = ReturnExplanationType.HOW_TO_RETURN,
    val returnId: String? = null,
    val isSF: Boolean = false,
) : Parameterized
