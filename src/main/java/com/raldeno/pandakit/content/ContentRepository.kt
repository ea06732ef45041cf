package com.raldeno.pandakit.content

import com.raldeno.appservice.content.BWEntry
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Page

inline fun <reified T : Any> Page<BWEntry>.pageToList(code: String): List<T> {
    // Components that fail to convert to T are dropped, and a null component list becomes an empty
    // list.
    return pageToComponents(code)?.mapNotNull { component -> component.convert(T::class) }
        .orEmpty()
}

val String.codeToGenderType: GenderType
    get() {
        return when (this) {
            "fashion-billboard-women" -> {
                GenderType.WOMAN
            }
            "fashion-billboard-men" -> {
                GenderType.MAN
            }
            else -> {
                // Any other code, including unknown ones, maps to WOMAN, the same as the women
                // billboard.
                GenderType.WOMAN
            }
        }
    }
