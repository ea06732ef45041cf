/*
 * Holder with no content, used for unknown row types.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.View

class BottomSheetFallback(
    view: View
) : BottomSheetViewHolder(view)
