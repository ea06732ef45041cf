/*
 * A LoyaltyCenterViewHolder around a view, with nothing overridden.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.View

class AccessFallbackVH(view: View) : LoyaltyCenterViewHolder(view)
