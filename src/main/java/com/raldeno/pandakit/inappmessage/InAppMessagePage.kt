/*
 * Marks a fragment class as an in-app message page with a name, kept at runtime so reflection can
 * read it.
 */
package com.raldeno.pandakit.inappmessage

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS

@MustBeDocumented
@Target(CLASS)
@Retention(RUNTIME)
annotation class InAppMessagePage(val name: String = "")
