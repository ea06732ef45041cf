/*
 * Shared constants for the capitalized boolean spellings True and False.
 */
@file:JvmName("UserPreferenceKt")

package com.raldeno.appservice.user

const val TRUE = "True"
const val FALSE = "False"
