/*
 * A singleton function of an Int index whose invoke body is empty.
 */
package com.raldeno.accountslice.views.inappmessage

private object FeedsFourImageCellPreviewOneImageClick: (Int) -> Unit {
    override fun invoke(p1: Int) {
        //no-op
    }
}
