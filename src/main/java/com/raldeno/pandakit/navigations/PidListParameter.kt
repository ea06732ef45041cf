/*
 * Navigation parameter with an optional selected PID, the source screen, an optional list of PID
 * models and an optional checkout order id, all defaulted.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.pandakit.uimodel.PidDataModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PidListParameter(
    val selectedPid: String? = null,
    val sourceType: PidSourceType = PidSourceType.ORDER_DETAIL,
    val pidDataModels: List<PidDataModel>? = null,
    val checkoutOrderId: Int? = null
) : Parameterized
