/*
 * Null-safe checks over permission statuses: a null collection counts as neither all granted nor
 * containing a no-ask-again denial.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.ui.fragments.PermissionStatus

val Collection<PermissionStatus>?.containsDeniedNoAskingAgain: Boolean
    get() = this != null && PermissionStatus.DENIED_NO_ASKING_AGAIN in this

/**
 * Whether every permission status is granted
 */
fun Collection<PermissionStatus>?.isAllGranted(): Boolean = this != null && this.all { it == PermissionStatus.GRANTED }
