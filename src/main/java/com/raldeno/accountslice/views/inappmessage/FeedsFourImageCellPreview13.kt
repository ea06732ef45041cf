package com.raldeno.accountslice.views.inappmessage

/**
 * Accepts any index, including negative ones, and does nothing with it.
 */
private object FeedsFourImageCellPreview13: (Int) -> Unit {
    override fun invoke(p1: Int) {
        //no-op
    }
}
