/*
 * Plain holder around a bare View, used by NonAccessAdapter for unsupported view types.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.View

class FallbackVH(view: View) : NonAccessViewHolder(view)
