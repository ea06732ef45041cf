/*
 * A singleton foldable item that carries only the delivery notice title resource.
 */
package com.raldeno.productslice.model

import com.raldeno.productslice.R

object DeliveryNotice : FoldableItem(title = R.string.product_pdp_deliveryNoticeTitle)
