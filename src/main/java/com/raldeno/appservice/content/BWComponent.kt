/*
 * Sealed base class that tags each component subclass with its fixed BWTypes value.
 */
package com.raldeno.appservice.content

sealed class BWComponent(
    val type: BWTypes,
)
