/*
 * Checks and opens the app's notification settings, and recognises their result by a shared
 * request code. openNotificationSetting starts the settings screen from the top fragment or its
 * activity for a result. The caller later passes the returned request code to
 * canOpenNotificationSettings to learn whether notifications are now on.
 */
package com.raldeno.pandakit.utils

import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator

private const val NOTIFICATION_REQUEST_CODE = 10000

object PushNotificationUtils {

    fun isNotificationRequest(requestCode: Int): Boolean {
        return requestCode == NOTIFICATION_REQUEST_CODE
    }

    fun isNotificationsEnabled(): Boolean {
        // Any failure while querying the system counts as notifications disabled.
        try {
            return NotificationManagerCompat.from(appConfig.context).areNotificationsEnabled()
        } catch (e: Exception) {
            Logger.debug("Failed to get areNotificationsEnabled")
            return false
        }
    }

    fun canOpenNotificationSettings(requestCode: Int): Boolean {
        // True when the result belongs to the notification settings request and notifications are now enabled
        return isNotificationRequest(requestCode) && isNotificationsEnabled()
    }

    fun openNotificationSetting(
        requestCode: Int = NOTIFICATION_REQUEST_CODE,
        fromActivity: Boolean = false
    ) {
        // With no top fragment nothing is launched, and the fragment's package name fills the
        // settings extra.
        val fragment = Navigator.getTopFragment()
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, fragment?.context?.packageName)
            }
            if (fragment != null) {
                startActivityFromFragment(fragment, intent, requestCode, fromActivity)
            }
        } catch (e: Exception) {
            Logger.debug("Failed to open notification setting")
            // If the app-specific settings screen cannot be started, the general settings screen
            // is tried with the same request code.
            try {
                if (fragment != null) {
                    startActivityFromFragment(fragment, Intent(Settings.ACTION_SETTINGS), requestCode, fromActivity)
                }
            } catch (e: Exception) {
                Logger.debug("Failed to open setting")
            }
        }
    }

    fun startActivityFromFragment(
        fragment: Fragment,
        intent: Intent,
        requestCode: Int,
        fromActivity: Boolean
    ) {
        // fromActivity decides whether the activity or the fragment receives the result. If the
        // fragment is detached from its activity, nothing starts.
        if (fromActivity) {
            fragment.activity?.startActivityForResult(intent, requestCode)
        } else {
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
