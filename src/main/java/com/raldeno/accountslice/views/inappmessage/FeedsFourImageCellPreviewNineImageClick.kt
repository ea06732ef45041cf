/*
 * A private singleton callback taking an Int index that does nothing when called.
 */
package com.raldeno.accountslice.views.inappmessage

private object FeedsFourImageCellPreviewNineImageClick: (Int) -> Unit {
    override fun invoke(p1: Int) {
        //no-op
    }
}
