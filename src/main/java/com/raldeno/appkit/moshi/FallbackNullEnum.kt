package com.raldeno.appkit.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.EnumJsonAdapter
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Makes simple Enum types work with Moshi, if a property name is not found in the JSON, it assigns null instead of failing
 * Add this annotation under to each Enum that must support it
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FallbackNullEnum {

    /**
     * Create the [JsonAdapter.Factory] responsible to build the [EnumJsonAdapter]
     */
    companion object {
        val adapterFactory = JsonAdapter.Factory { type, annotations, moshi ->

            if (annotations.isNotEmpty()) {
                // Requests that carry any qualifier are skipped, so qualifier-specific adapters
                // handle them.
                return@Factory null
            }
            val rawType: Class<*> = Types.getRawType(type)
            if (!rawType.isEnum || rawType.getAnnotation(FallbackNullEnum::class.java) == null) {
                return@Factory null
            }
            // Enum names that are not recognised decode to null instead of throwing.
            val adapter = EnumJsonAdapter.create(rawType as Class<Nothing>).withUnknownFallback(null)
            // A JSON null reads as null, and a null is written as JSON null.
            adapter.nullSafe()
        }
    }
}
