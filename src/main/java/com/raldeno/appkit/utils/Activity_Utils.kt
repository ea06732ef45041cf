package com.raldeno.appkit.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/**
 * Apply bottom margin for root view to fix edge-to-edge.
 *
 * @param fullscreen: Flag to indicate if the screen is fullscreen.
 * - fullscreen = true: this is used if giving height for bottom sheet view is full height so we
 *  need manually set margin for root view to fix edge-to-edge.
 * - fullscreen = false: remove the margin.
 */
fun View.applyNavigationBarMarginOnRoot(fullscreen: Boolean = false) {
    // Only the fullscreen branch installs an insets listener; the non-fullscreen branch does not
    // remove one installed earlier, it only zeroes the margin.
    if (fullscreen) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The margin follows the bottom inset, including a zero inset, and is only reassigned
            // when it differs.
            if ((v.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin != navigationBarsInsets.bottom) {
                // The cast throws ClassCastException if the parent does not give this view
                // MarginLayoutParams.
                val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = navigationBarsInsets.bottom
                // Assigning layoutParams back is what requests a new layout; changing the field
                // alone does not.
                v.layoutParams = layoutParams
            }
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
    } else {
        // Same cast requirement as the fullscreen branch; this clears a margin that branch may
        // have set.
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = 0
        this.layoutParams = layoutParams
    }
}

/**
 * Force the orientation change to landscape or portrait
 * @param isCurrentLandScape: current orientation is landscape or not
 * @param callback: callback for force the orientation change to landscape or portrait
 */
fun Activity.changeOrientation(isCurrentLandScape: Boolean, callback: (() -> Unit)? = null) {
    // Heading to landscape hides the system bars and heading to portrait shows them; a swipe
    // reveals hidden bars only temporarily.
    val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    val controllerType = WindowInsetsCompat.Type.systemBars()
    if (isCurrentLandScape) windowInsetsController.show(controllerType)
    else windowInsetsController.hide(controllerType)
    // The orientation requested is always the opposite of the one passed in.
    requestedOrientation =
        if (isCurrentLandScape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    // The callback runs as soon as the request is set, not after the rotation has happened.
    callback?.invoke()
}

/**
 * Check if the activity is landscape
 */
val Activity?.isLandscape
    get() = this?.requestedOrientation ==
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

fun Fragment.setPresentationStyle(presentationStyle: PresentationStyle?) {
    // A null style leaves the window unchanged.
    if (presentationStyle == null) return
    activity?.also { activity ->
        val window = activity.window ?: return

        WindowCompat.getInsetsController(window, window.decorView).apply {
            // Only "light" in any letter case gives light status-bar icons; any other value,
            // including null, gives dark icons.
            isAppearanceLightStatusBars = presentationStyle.statusBarStyle?.lowercase() != "light"
        }
        // Fullscreen lets content draw behind the system bars, so the content view gets a bottom
        // margin equal to the navigation bar inset.
        WindowCompat.setDecorFitsSystemWindows(window, !presentationStyle.isFullscreen)
        window.findViewById<View>(android.R.id.content)?.applyNavigationBarMarginOnRoot(
            presentationStyle.isFullscreen
        )
        // statusBarColor only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = presentationStyle.statusBarColor
    }
}
