/*
 * Declares the message slice's Koin module, which defines no bindings.
 */
@file:JvmName("MessageSliceKt")

package com.raldeno.messageslice

import org.koin.dsl.module

val messageSliceModule = module {

}
