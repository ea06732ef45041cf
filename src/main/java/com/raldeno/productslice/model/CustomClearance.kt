/*
 * A singleton foldable item that carries only the custom clearance tips title resource.
 */
package com.raldeno.productslice.model

import com.raldeno.productslice.R

object CustomClearance : FoldableItem(title = R.string.product_pdp_customClearanceTipsTitle)
