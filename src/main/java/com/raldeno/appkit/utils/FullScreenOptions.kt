package com.raldeno.appkit.utils

/**
 * This class has different full screen juicy options.
 */
enum class FullScreenOptions {
    /**
     * The full screen layout show system bars and can be easily restored.
     */
    LEAN_BACK,

    /**
     * The full screen layout hide the navigation and status bars from
     * appearing on the screen. The user must do a swipe from the edge of the screen on
     * where bars are hidden for a short time so that the bar become visible again and disappear
     * after.
     */
    IMMERSIVE,

    /**
     * The full screen layout hide the navigation and status bars from appearing
     * on the screen. The user must do a permanent swipe from the edge of the screen on
     * where bars are hidden for a short time so that the bars become visible again and remain
     * visible until it is hidden again after 5 seconds.
     */
    STICKY_IMMERSIVE
}
