/*
 * keyName returns the @KeyName value on a property, falling back to the property's own name.
 */
package com.raldeno.appkit.common

import kotlin.reflect.KProperty

@MustBeDocumented
@Target(allowedTargets = [AnnotationTarget.PROPERTY])
@Retention(AnnotationRetention.RUNTIME)
annotation class KeyName(val name: String)

val KProperty<*>.keyName: String
    get() = (annotations.firstOrNull { it is KeyName } as KeyName?)?.name ?: name
