package com.raldeno.appservice.content

import com.raldeno.appservice.models.Page

import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.primaryConstructor

/**
 * Helper function used to simplify direct calls into the content service that return
 * paged information which contain a single entry that has a component for conversion.
 *
 * @param page Paged component information
 * @param code Code of the entry whose components are converted
 * @return Successfully converted value or null
 */
inline fun <reified T : Any> ContentService.convertComponent(
    page: Page<BWEntry>,
    code: String? = page.entries.firstOrNull()?.code
): T? {
    // Only the first component of the chosen entry is converted, and any others are ignored.
    return page.pageToComponents(code)?.firstOrNull()?.convert(T::class)
}

/**
 * Helper function used to simplify direct calls into the content service that return
 * paged information which contain a single entry that has a list component for conversion.
 *
 * Easy conversion path for files that contain lists as root components.
 *
 * @param page Paged component information
 * @param code Code of the entry whose components are converted
 * @return Successfully converted values, or an empty list
 */
inline fun <reified T : Any> ContentService.convertComponents(
    page: Page<BWEntry>,
    code: String? = page.entries.firstOrNull()?.code
): List<T> {
    val component = page.pageToComponents(code)?.firstOrNull()
    // If the first component is not a list, the result is empty. Elements that fail to convert are
    // dropped without failing the call.
    return (component as? BWList)?.components?.mapNotNull { it.convert(T::class) } ?: listOf()
}

/**
 * Helper function used to simplify direct calls into the content service that return
 * paged information and subsequently after using this helper function will convert
 * their entries to their associated entities.
 *
 * @param page Paged component information
 */
inline fun <reified T : BWPage> ContentService.convertPageEntries(page: Page<BWEntry>): List<T> {
    val entries = page.entries

    @Suppress("USELESS_CAST")
    return entries.map { entry ->
        val longConstructor = T::class.primaryConstructor!!
        longConstructor.call(
            entry.code,
            entry.components.map {
                if (it is BWCustom) {
                    // T's companion must implement BWTypeProvider, or the cast throws. An unmapped
                    // customType gives null.
                    T::class.companionObjectInstance.let { obj -> obj as BWTypeProvider }
                        .getTypeClasses()[it.customType]?.let { klass ->
                            it.convert(klass) as BWCustomizable
                        }
                } else {
                    // Non-custom components stay as null so positions match the entry's
                    // components.
                    null
                }
            }
        )
    }
}
