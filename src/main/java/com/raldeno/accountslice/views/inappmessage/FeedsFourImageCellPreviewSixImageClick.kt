/*
 * A private object implementing (Int) -> Unit; invoking it has no effect.
 */
package com.raldeno.accountslice.views.inappmessage

private object FeedsFourImageCellPreviewSixImageClick: (Int) -> Unit {
    override fun invoke(p1: Int) {
        //no-op
    }
}
