package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

/**
 * 叠加活动对应的UI模型
 */
data class EventUIModel(val data: EventDataModel?) : BottomSheetUIModel(R.layout.view_loyalty_center_event)
