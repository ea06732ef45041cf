package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonClass

/**
 * A windowed range from the whole set of available items.
 *
 * @property number The page number.
 * @property entries The [List] of entities this page holds.
 */
@JsonClass(generateAdapter = true)
data class Page<T>(
    @NotNullInt val number: Int = 0,
    @NotNullInt val totalPages: Int = 0,
    @NotNullInt val totalItems: Int = 0,
    val entries: List<T> = mutableListOf(),
    @NullableBool val isLastPage: Boolean?,
) {
    /**
     * DEFAULT_NUMBER is 1, while a missing number property defaults to 0. Page numbering from the
     * server must not be assumed to start at 0.
     */
    companion object {
        /** Default item count for page. */
        const val DEFAULT_SIZE: Int = 40

        /** Default page number. */
        const val DEFAULT_NUMBER: Int = 1
    }
}
