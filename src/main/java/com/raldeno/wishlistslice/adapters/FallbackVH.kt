/*
 * Holder for unrecognized filter rows; it inherits the base no-op bind.
 */
package com.raldeno.wishlistslice.adapters

import android.view.View

class FallbackVH(view: View) : WishListFilterViewHolder(view)
