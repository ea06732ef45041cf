package com.raldeno.appkit.moshi

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks a List member whose JSON may hold either one value or an array of values.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleOrList
