/*
 * An open base class that holds a title and a color string, and converts the color to an int on
 * every read.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.utils.convertToColorInt
import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseCategoryComponent(
    open val title: String?,
    open val titleColor: String?
) : BWCustomizable {
    val titleColorInt: Int get() = convertToColorInt(titleColor)
}
