/*
 * Holds a point-of-sale banner read from JSON. The color Int is computed from titleColor once, at
 * construction, while the tier id is looked up again on every read. posType sits outside the
 * constructor, so copy, equals, hashCode and toString ignore it.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.utils.convertToColorInt
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.message.AccessMessage
import com.raldeno.pandakit.utils.UserTierInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class POSModel(
    val title: String?,
    val titleColor: String?,
    val tcTitle: String?,
    val tcTextContent: String?,
    val deepLink: String?,
    val accessType: AccessMessage.AccessType? = null
) : BWCustomizable {
    var posType: POSType? = null

    /**
     * color Int
     */
    val colorInt: Int = convertToColorInt(titleColor)

    val userTierId: Int?
        get() = UserTierInfo.get()?.accessPOSResId

    val isAccessPos: Boolean
        get() = posType == POSType.ACCESS_POS

    @Suppress("unused")
    enum class POSType(val raw: String) {
        REGULAR_POS("regularPOS"),
        REGULAR_POS_TC("regularPOSTC"),
        ACCESS_POS("accessPOS");

        companion object {
            /**
             * Matches on raw rather than on the constant name, and returns null for any unknown
             * string.
             */
            fun fromRawValue(rawValue: String): POSType? =
                values().firstOrNull { it.raw == rawValue }
        }
    }
}
