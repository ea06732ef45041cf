/*
 * A singleton Int callback that discards the index it is given.
 */
package com.raldeno.accountslice.views.inappmessage

private object FeedsFourImageCellPreviewTwoImageClick: (Int) -> Unit {
    override fun invoke(p1: Int) {
        //no-op
    }
}
