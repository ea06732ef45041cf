/*
 * Pid checks in which images count only when both ids are non-blank; a feature flag can bypass the
 * verification.
 */
@file:JvmName("PidEntryModelKt")

package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.pid.Pid
import com.raldeno.pandakit.utils.Feature

internal val Pid?.hasPidImage: Boolean
    get() =
        this?.frontImageId?.isNotBlank() == true
            && this.backImageId?.isNotBlank() == true

val Pid?.passImageVerification: Boolean
    get() = Feature.DISABLE_PID_IMAGE_VERIFICATION.isEnabled() || hasPidImage
