/*
 * Parcelable screen state: a file id, rectangle strings, and a mutable expand flag that defaults
 * to true.
 */
package com.raldeno.listingslice.visualsearch.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResultUiState(
    val fileId: String,
    val rectAreas: List<String>,
    var showExpand: Boolean = true,
) : Parcelable
