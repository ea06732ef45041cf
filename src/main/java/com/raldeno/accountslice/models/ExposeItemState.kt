package com.raldeno.accountslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Holds the latest item to expose and whether it has been exposed */
data class ExposeItemState(
    val latestItem: MutableState<ExposeItem?> = mutableStateOf(null),
    val hasItemExposed: MutableState<Boolean> = mutableStateOf(false),
    var allUpdatingLatestItem: Boolean = true,
)
