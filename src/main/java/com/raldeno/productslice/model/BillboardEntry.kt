/*
 * A billboard incentive entry that fixes the billboard icon and its content description and adds a
 * deep link to open.
 */
package com.raldeno.productslice.model

import android.net.Uri
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription

class BillboardEntry(content: String, val deepLink: Uri) : IncentiveEntry(
    titleIcon = R.drawable.ic_billboard,
    content = content,
    contentDesc = ProductDetailContentDescription.TV_BILLBOARD.value
)
