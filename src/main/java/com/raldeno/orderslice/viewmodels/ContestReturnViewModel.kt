/*
 * Holds a ContestReturnParameter for the screen's lifetime and adds no behaviour.
 */
package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.ViewModel

class ContestReturnViewModel(
    val parameter: ContestReturnParameter
) : ViewModel()
