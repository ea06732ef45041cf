/*
 * Wraps a row's UI state as a header item, forwarding alwaysShow (default false) to the base
 * class.
 */
package com.raldeno.orderslice.models

import com.raldeno.pandakit.uimodel.OrderInfoRowUiState

data class Content(
    val rowUiState: OrderInfoRowUiState,
    override val alwaysShow: Boolean = false
) : OrderDetailHeaderItem(alwaysShow)
