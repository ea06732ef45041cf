/*
 * Parcelable key for a content item: a string value plus a mutable type, section and index, which
 * default to TITLE, ZERO and 0.
 */
package com.raldeno.accountslice.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContentItemKey(
    val value: String,
    var type: Type = Type.TITLE,
    var section: Section = Section.ZERO,
    var index: Int = 0
) : Parcelable {
    enum class Type {
        TITLE, CONTENT, OTHER
    }

    enum class Section {
        ZERO, ONE, TWO
    }
}
