/*
 * Defines the content codes that InAppRepository requests and maps each one to the model class its
 * components convert into. The map is built lazily on first access, so PackageUtil.isHMT is read
 * once and whether the upgrade entry exists stays fixed afterwards.
 */
@file:JvmName("InAppRepositoryKt")

package com.raldeno.pandakit.repos

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.InAppLoginModel
import com.raldeno.pandakit.content.models.InAppNotificationModel
import com.raldeno.pandakit.content.models.NewFeatureReleaseBoardModel
import com.raldeno.pandakit.content.models.VersionInfo
import com.raldeno.pandakit.utils.PackageUtil
import kotlin.reflect.KClass

internal const val IN_APP_LOGIN_CODE = "in-app-login"
internal const val NEW_FEATURE_CODE = "new-feature-release-board-android"
internal const val IN_APP_UPGRADE_CODE = "in-app-upgrade-android"
internal const val IN_APP_NOTIFICATION_CODE = "in-app-notification"

internal val inAppCodes: Map<String, KClass<out BWCustomizable>> by lazy {
    // buildMap keeps insertion order, so fetched models come in this order: upgrade (when
    // present), notification, new feature, login.
    buildMap<String, KClass<out BWCustomizable>> {
        // When PackageUtil.isHMT is true, upgrade info is never requested.
        if (!PackageUtil.isHMT) {
            put(IN_APP_UPGRADE_CODE, VersionInfo::class)
        }
        put(IN_APP_NOTIFICATION_CODE, InAppNotificationModel::class)
        put(NEW_FEATURE_CODE, NewFeatureReleaseBoardModel::class)
        put(IN_APP_LOGIN_CODE, InAppLoginModel::class)
    }
}
