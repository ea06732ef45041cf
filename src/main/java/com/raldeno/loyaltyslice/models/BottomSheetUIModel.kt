package com.raldeno.loyaltyslice.models

/**
 * The base UI model for the bottom sheet's item views; a resId of -1 means no layout is set.
 */
abstract class BottomSheetUIModel(val resId: Int = -1, var moduleIndex: Int = 0)
