/*
 * A private singleton function of one Int that ignores its argument and does nothing.
 */
package com.raldeno.accountslice.views.inappmessage

private object FeedsFourImageCellPreviewFourImageClick: (Int) -> Unit {
    override fun invoke(p1: Int) {
        //no-op
    }
}
