package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType

/**
 * POS Widget
 */
data class POSWidget(val gender: GenderType) : HomeWidget()
