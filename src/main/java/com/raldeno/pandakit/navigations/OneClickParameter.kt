/*
 * Navigation parameter with a number, operator type and access code, all required; Moshi generates
 * its adapter.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.pandakit.models.OperatorType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OneClickParameter(
    val number: String,
    val operateType: OperatorType,
    val accessCode: String
) : Parameterized
