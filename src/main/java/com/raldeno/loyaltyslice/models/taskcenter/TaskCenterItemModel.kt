/*
 * Base for task-center list rows, each tied to a layout resource.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import androidx.annotation.LayoutRes

sealed class TaskCenterItemModel(
    @LayoutRes val layoutResId: Int
)
