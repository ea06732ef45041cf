/*
 * A navigation parameter, serialized through a Moshi-generated adapter, that selects a tab type
 * and defaults to PROMOTION.
 */
package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.views.inappmessage.TabType
import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InAppMsgCenterSubPageParameter(val type: TabType = TabType.PROMOTION) : Parameterized
