/*
 * Holds the brand, description and price text, the optional cover and QR code bitmaps, and the
 * logo for a share poster. The default logo is chosen by whether the locale is Simplified Chinese.
 */
package com.raldeno.pandakit.socialshare

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.pandakit.R

data class PDPPoster(

    val brandName: String,

    val productDesc: String,

    val priceInfo: String,

    val coverBitmap: Bitmap? = null,

    val qrcodeBitmap: Bitmap? = null,

    @DrawableRes
    val logoResId: Int = if (LocaleUtil.isSimplifiedChinese) {
        R.drawable.logo_raldeno
    } else {
        R.drawable.ic_raldeno_logo
    },
)
