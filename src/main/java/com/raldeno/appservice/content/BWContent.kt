/*
 * Turns content components into typed values and looks up a page entry's components. convert
 * unwraps simple components to their payload and recurses into lists. For custom components it
 * fills the target's primary constructor by parameter name through reflection, converting each
 * field in turn.
 */
package com.raldeno.appservice.content

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.models.Page
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

// Converts this component into targetClazz; elementClazz gives the element type when a BWList becomes a List.
@Suppress("UNCHECKED_CAST")
fun <T : Any> BWComponent.convert(
    targetClazz: KClass<T>,
    elementClazz: KClass<*>? = null
): T? {
    // An exact class match returns the component itself rather than its unwrapped payload.
    if (this::class == targetClazz) return this as T

    val selfValue = when (this) {
        is BWString -> this.value
        is BWBoolean -> this.value
        is BWHtml -> this.content
        is BWNumber -> this.value
        is BWDate -> this.utcDate
        is BWColor -> this.hex
        is BWLink -> this.url
        is BWImage -> this.assets
        is BWVideo -> this.source
        is BWList -> if (targetClazz == List::class) {
            // Without elementClazz the result is null. Elements that fail to convert are dropped,
            // so three items with one failure give two.
            elementClazz?.let { clazz -> this.components.toList().mapNotNull { it.convert(clazz) } }
        } else {
            // Any other target converts only the first component, and an empty list gives null.
            components.firstOrNull()?.convert(targetClazz)
        }
        is BWCustom -> {
            val primaryConstructor = targetClazz.primaryConstructor
            if (primaryConstructor == null) {
                Logger.assert(false, "No primary constructor for $targetClazz")
            } else {
                val parameters = arrayOfNulls<Any?>(
                    primaryConstructor.parameters.size
                )

                // A custom component that is not eligible converts to null.
                if (isComponentEligibleForCurrentUser(fields)) {
                    primaryConstructor.parameters.forEachIndexed { i, p ->
                        parameters[i] = if (p.name.equals("displayOptions", ignoreCase = true)) {
                            displayOptions
                        } else {
                            // An absent field passes null. An ElementType annotation supplies the
                            // element class when the parameter is a List.
                            fields[p.name]?.convert(
                                (p.type.classifier as KClass<*>),
                                p.annotations.firstOrNull {
                                    it is ElementType
                                }?.let {
                                    it as? ElementType
                                }?.elementClazz
                            )
                        }
                    }
                    primaryConstructor.call(*parameters)
                } else {
                    null
                }
            }
        }
    }

    // Because this is a safe cast, a payload of the wrong type yields null instead of throwing.
    return selfValue as? T
}

/**
 * Defaults to the first entry's code. A null code or no matching entry returns null.
 */
fun Page<BWEntry>.pageToComponents(code: String? = entries.firstOrNull()?.code): List<BWComponent>? {
    return entries.firstOrNull { code != null && it.code == code }?.components
}
