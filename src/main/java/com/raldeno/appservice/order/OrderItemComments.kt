/*
 * Models a decoded order-item comment sheet: a title, a submit date and a list of dimensions, each
 * with optional text, selectable options, a hint and a type. Every field is nullable, so absent
 * keys decode to null instead of failing.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class OrderItemComments(
    val dimensions: List<Dimension>?,
    val submitDate: DateTime?,
    val title: String?
) {
    @JsonClass(generateAdapter = true)
    data class Dimension(
        val code: String?,
        val commentText: CommentText?,
        val hint: String?,
        val name: String?,
        val options: Options?,
        val type: DimensionType?
    ) {
        /**
         * Pairs any existing text with a Type that is either DISABLED or FREE_TEXT.
         */
        @JsonClass(generateAdapter = true)
        data class CommentText(
            val text: String?,
            val type: Type?
        ) {
            @FallbackNullEnum
            enum class Type { DISABLED, FREE_TEXT }
        }

        /**
         * An option list together with a Type that is either DISABLED or SINGLE_SELECTION.
         */
        @JsonClass(generateAdapter = true)
        data class Options(
            val items: List<DimensionOption>?,
            val type: Type?
        ) {
            @JsonClass(generateAdapter = true)
            data class DimensionOption(
                val key: String?,
                val name: String?,
                @NullableBool val selected: Boolean?
            )

            @FallbackNullEnum
            enum class Type { DISABLED, SINGLE_SELECTION }
        }
    }
}
