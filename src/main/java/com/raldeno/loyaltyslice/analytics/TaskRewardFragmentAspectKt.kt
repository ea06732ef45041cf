/*
 * Holds the label for the terms-and-conditions exit type.
 */
@file:JvmName("TaskRewardFragmentAspectKt")

package com.raldeno.loyaltyslice.analytics

private const val EXIT_TYPE_TC = "t and c"
