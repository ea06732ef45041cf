package com.raldeno.appkit.ui.fragments

import java.io.Serializable

/**
 * Carries a sent value plus a flag that records whether an observer has already handled it.
 */
internal data class DataWrapper<T>(
    val data: T?,
    var isConsumed: Boolean = false
) : Serializable
