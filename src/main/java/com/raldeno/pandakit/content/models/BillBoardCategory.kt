/*
 * Nullable id and name for one billboard category, read by BillBoardCategoryJsonAdapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillBoardCategory(
    val categoryID: Int?,
    val categoryName: String?
) : BWCustomizable
