/*
 * Index callback that discards the index it receives and does nothing.
 */
package com.raldeno.homeslice.views.brandstory

private object BrandStoryPagePreviewTabSelected : (Int) -> Unit {
    override fun invoke(index: Int) {
        // DO NOTHING
    }
}
