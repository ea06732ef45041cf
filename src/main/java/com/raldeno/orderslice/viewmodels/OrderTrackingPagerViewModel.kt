/*
 * ViewModel that only keeps the pager parameter and holds no other state.
 */
package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.ViewModel

class OrderTrackingPagerViewModel(
    val parameter: OrderTrackingPagerParameter
) : ViewModel()
