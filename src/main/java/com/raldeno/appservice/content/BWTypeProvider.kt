package com.raldeno.appservice.content

import kotlin.reflect.KClass

/**
 * Interface implemented by the companion object of a BWPage entity
 * so that its custom components can be converted.
 *
 * Each implementation is expected to provide a map that relates
 * the custom type code with the BWCustomizable subclass.
 */
interface BWTypeProvider {

    /**
     * Provides a map relating custom type code to the
     * implemented class.
     *
     * @return Map that relates custom type code to the implemented class
     */
    fun getTypeClasses(): Map<String, KClass<*>>
}
