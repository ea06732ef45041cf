/*
 * Billboard data: nullable title, a plain type string and a nullable list of categories, mapped by
 * BillboardJsonAdapter.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Billboard(
    val title: String?,
    val type: String?,
    @ElementType(elementClazz = BillBoardCategory::class) val categories: List<BillBoardCategory>?,
) : BWCustomizable
