package com.raldeno.appservice.content

import kotlin.reflect.KClass

/**
 * Annotation used to specify the element class
 * of an annotated parameter.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class ElementType(val elementClazz: KClass<*>)
