/*
 * Index callback that ignores its argument and has no effect.
 */
package com.raldeno.homeslice.views.brandstory

private object BrandStoryPagePreviewPageSelected : (Int) -> Unit {
    override fun invoke(index: Int) {
        // DO NOTHING
    }
}
