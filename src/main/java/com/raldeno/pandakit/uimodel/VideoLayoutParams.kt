/*
 * Supplies the pixel sizes of the video top and bottom bars, their paddings and the thumbnail's
 * bottom offset, chosen by orientation. The constructor is private, so the two nested subclasses
 * are the only variants, and their values are fixed at construction.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.R

abstract class VideoLayoutParams private constructor(
    val topBarHeight: Int,
    val bottomBarHeight: Int,
    val topBarPadding: Int,
    val bottomBarPadding: Int,
    val thumbnailBottom: Int
) {

    companion object {
        /**
         * Builds a new instance on every call, so dp2px and dimen are evaluated again each time.
         */
        fun create(isLandscape: Boolean): VideoLayoutParams {
            return if (isLandscape) {
                LandscapeParams()
            } else {
                PortraitParams()
            }
        }
    }

    class PortraitParams : VideoLayoutParams(
        topBarHeight = 44.dp2px.toInt(),
        bottomBarHeight = 102.dp2px.toInt(),
        topBarPadding = dimen(R.dimen.spacing_XS),
        bottomBarPadding = dimen(R.dimen.spacing_S_PLUS),
        thumbnailBottom = 72.dp2px.toInt()
    )

    class LandscapeParams : VideoLayoutParams(
        topBarHeight = 64.dp2px.toInt(),
        bottomBarHeight = 67.dp2px.toInt(),
        topBarPadding = dimen(R.dimen.spacing_S_PLUS) + dimen(R.dimen.spacing_XS),
        bottomBarPadding = dimen(R.dimen.spacing_S_PLUS) + dimen(R.dimen.spacing_S_PLUS),
        thumbnailBottom = 32.dp2px.toInt()
    )
}
