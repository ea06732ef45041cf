/*
 * Bundles a component class with an optional category zone id and an optional favorite flag.
 */
package com.raldeno.categoryslice.model

import kotlin.reflect.KClass

data class OnNavigationContent(
    val componentName: KClass<*>,
    val categoryZoneId: String?,
    val isFavoriteOn: Boolean?
)
