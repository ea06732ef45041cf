/*
 * Maps a build flavor to the content code under which the legal notice is published.
 */
@file:JvmName("LegalNotificationRepositoryKt")

package com.raldeno.farfetchshop.legal

import com.raldeno.pandakit.utils.FLAVOR

private fun FLAVOR.getLegalNotificationCode() = when (this) {
    FLAVOR.MAINLAND -> "legal-in-app-notification-android"
    FLAVOR.HMT -> "legal-in-app-notification-hmt"
}
