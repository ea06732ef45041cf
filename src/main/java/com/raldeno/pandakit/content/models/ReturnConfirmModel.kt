/*
 * Holds nullable categories, title, cover, item list and notices, and can be cached. categorySet
 * is computed once at construction: "a,b,a" gives {a, b}, a null string gives an empty set, and
 * parts are not trimmed, so "a, b" gives "a" and " b".
 */
package com.raldeno.pandakit.content.models

import android.os.Parcelable
import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
data class ReturnConfirmModel(
    val categories: String?,
    val title: String?,
    val cover: BWMedia?,
    @ElementType(elementClazz = Item::class) val items: List<Item>?,
    val noticePre: String?,
    val notice: String?
) : BWCustomizable, Cacheable {

    // Distinct entries of the comma-separated categories string.
    val categorySet: Set<String> = categories?.split(",")?.toSet() ?: emptySet()

    /**
     * Item is both JSON-adapted and Parcelable; isShowTag is nullable even though it defaults to
     * false, so readers must still handle null.
     */
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Item(
        val content: String?,
        val isShowTag: Boolean? = false
    ): BWCustomizable, Parcelable
}
