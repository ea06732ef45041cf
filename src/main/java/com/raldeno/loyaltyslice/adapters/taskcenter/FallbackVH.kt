/*
 * Empty view holder the task center adapter returns for unknown view types.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.view.View

internal class FallbackVH(view: View) : TaskCenterVH(view)
