/*
 * Carries merchant name, location, image URL and description; @Parcelize supplies the Parcelable
 * code for passing it in Bundles.
 */
package com.raldeno.accountslice.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class MerchantDetailModel(
    val merchantName: String,
    val location: String,
    val imageUrl: String,
    val desc: String
) : Parcelable
