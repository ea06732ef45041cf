package com.raldeno.appservice.common

import com.squareup.moshi.Json

/**
 * Get the name under "Json" tag for enumeration
 */
inline val <reified E : Enum<E>> E.jsonName: String
    get() = javaClass.getField(name).getAnnotation(Json::class.java)?.name.orEmpty()
