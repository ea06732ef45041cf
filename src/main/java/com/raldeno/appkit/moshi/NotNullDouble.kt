package com.raldeno.appkit.moshi

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Ensures that a null or invalid value for a double does not result on Moshi throwing an error
 * because of assigning null to a non null member
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NotNullDouble
