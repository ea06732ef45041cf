/*
 * Headerless bag list spacer item whose Dp value defaults to spacing_M.
 */
package com.raldeno.bagslice.models

import androidx.compose.ui.unit.Dp
import com.raldeno.appkit.ui.compose.spacing_M

data class ItemSpaceUiState(
    val value: Dp = spacing_M
) : BagItemUIModel("ITEM_WITHOUT_HEADER_TAG")
